/*
 * Schedules one reminder notification for each start request and posts it on the main thread at
 * the timetable's event start time. onStartCommand reads the show from the intent extras, counts
 * it in pending and queues a delayed Runnable on the shared handler. Each Runnable builds the
 * notification in remind, decrements pending and stops the service when the count reaches zero.
 * onDestroy drops every queued Runnable, so reminders not yet fired are lost once the service
 * stops.
 */
package com.ralnozo.mplus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;
import com.ralnozo.mplus.util.CommonUtils;

/**
 * Flash-sale reminder: at the event start time of the show it was started for (intent extras
 * "timetable", "film", "dateStr", "date"), it posts a notification that opens the seat screen of
 * that show. It stops itself when no reminder is left.
 */
public class CountDownService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of queued reminders not yet fired. It is changed only on the main thread, in
     * onStartCommand and in Runnables posted to the main-looper handler.
     */
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final FilmTimetable timetable = intent == null ? null : (FilmTimetable) intent.getSerializableExtra("timetable");
        long start = timetable == null ? 0 : CommonUtils.getMillionSeconds2(timetable.getEventStartTime());
        // No timetable, or a start of zero or less, schedules nothing; the service stops only if
        // no earlier reminder is still waiting.
        if (start <= 0) {
            if (pending == 0) stopSelf();
            return START_NOT_STICKY;
        }
        final Film film = (Film) intent.getSerializableExtra("film");
        final String dateStr = intent.getStringExtra("dateStr");
        final String date = intent.getStringExtra("date");
        pending++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remind(timetable, film, dateStr, date);
                if (--pending == 0) stopSelf();
            }
        }, Math.max(0, start - System.currentTimeMillis()));
        return START_NOT_STICKY;
    }

    private void remind(FilmTimetable timetable, Film film, String dateStr, String date) {
        Intent intent = new Intent(this, SelectSeatActivity.class);
        intent.putExtra("timetable", timetable);
        intent.putExtra("film", film);
        intent.putExtra("dateStr", dateStr);
        intent.putExtra("date", date);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String code = timetable.getShowCode() == null ? "" : timetable.getShowCode();
        // The show code's hash is both the request code and the notification id. A second reminder
        // for the same show therefore replaces the first notification, and FLAG_UPDATE_CURRENT
        // swaps in its extras. Shows without a code all share one id.
        PendingIntent pi = PendingIntent.getActivity(this, code.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String name = film == null ? "" : film.getFilmName();
        String text = name + " " + (dateStr == null ? "" : dateStr) + " " + timetable.getStartTime() + " 场次"
                + timetable.getEventPrice() + "元抢票";
        Notification nf = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("限时抢开始了")
                .setContentText(text)
                .setTicker("限时抢开始了")
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(code.hashCode(), nf);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
