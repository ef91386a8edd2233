/*
 * Handles JPush custom-message broadcasts. The JSON payload becomes a PushCache row stored as
 * unread, with a receive time, in the PUSH_CACHE database. An in-app UPDATAMESSAGE broadcast then
 * carries its type, and a notification is posted. Before posting, the unread rows are counted to
 * set the launcher badge, through the notification's extension on Xiaomi devices and BadgeUtil
 * elsewhere. The database is opened and closed separately for the insert and the count, and the
 * insert comes first so the count includes the new message.
 */
package com.ralnozo.mplus.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.dao.DaoMaster;
import com.ralnozo.mplus.dao.PushCacheDao;
import com.ralnozo.mplus.model.PushCache;
import com.ralnozo.mplus.ui.activity.WelcomeActivity;
import com.ralnozo.mplus.util.badge.BadgeUtil;

import de.greenrobot.dao.query.Query;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JPushReceive extends BroadcastReceiver {
    /**
     * Action of the in-app broadcast sent after each stored message, with the message type in the
     * "type" extra.
     */
    public static final String UPDATAMESSAGE = "UpDataMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts with any other action are ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            setMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }
    }

    private void setMessage(Context context, String msg) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "PUSH_CACHE", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        PushCacheDao dao = new DaoMaster(db).newSession().getPushCacheDao();
        Gson gson = new Gson();
        PushCache model = gson.fromJson(msg, PushCache.class);
        // false marks the row unread, and the query in showNotification counts rows with this
        // flag.
        model.setFlag(false);
        // Two-digit year, then month, day, hours and minutes, in the device's default time zone.
        model.setTime(new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date()));
        dao.insert(model);
        helper.close();
        Intent intent = new Intent(UPDATAMESSAGE);
        intent.putExtra("type", model.getType());
        context.sendBroadcast(intent);
        showNotification(context, model.getTitle(), model.getMsg());
    }


    private void showNotification(Context context, String title, String msg) {
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentText(msg);
        mBuilder.setTicker(title);
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("isMessge", true);
        // Request code 0 makes every notification share one PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes its extras rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        Notification nf = mBuilder.build();
        // The assignment replaces any defaults with sound only, and FLAG_AUTO_CANCEL dismisses the
        // notification when tapped.
        nf.defaults = Notification.DEFAULT_SOUND;
        nf.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "PUSH_CACHE", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        PushCacheDao dao = new DaoMaster(db).newSession().getPushCacheDao();
        Query<PushCache> queue = dao.queryBuilder().where(PushCacheDao.Properties.Flag.eq(false)).build();
        List<PushCache> data = queue.list();
        helper.close();
        int msgCount = data.size();
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            sendToXiaoMi(context, nf, msgCount);
        } else {
            BadgeUtil.setBadgeCount(context.getApplicationContext(), msgCount, R.drawable.ic_launcher);
        }
        // Using the truncated current time as the id gives each notification its own id in
        // practice, so earlier ones stay rather than being replaced.
        mNotificationManager.notify((int) System.currentTimeMillis(), nf);
    }

    /**
     * Static, so it is shared by every receiver instance for the life of the process.
     */
    public static int mXiaoMiCount = 0;

    private void sendToXiaoMi(Context context, Notification notification, int msgCount) {
        // The first call passes the full unread count, say 3, and stores it. Later calls pass 1
        // and increment the stored total, from 3 to 4.
        if (mXiaoMiCount == 0) {
            mXiaoMiCount = msgCount;
        } else {
            msgCount = 1;
            mXiaoMiCount++;
        }

        // set the badge count through the notification's hidden extraNotification field,
        // falling back to the message update broadcast
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, msgCount);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // Names the component as the package name, then "/", then WelcomeActivity's class
            // name.
            localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + WelcomeActivity.class.getName());
            localIntent.putExtra("android.intent.extra.update_application_message_text", msgCount);
            context.sendBroadcast(localIntent);
        }
    }

}
