/*
 * Delivers push messages by broadcasting the push library's message-received intent to the app. It
 * then follows them through the PUSH_CACHE greenDAO store, the system notifications, the unread
 * badge on MainActivity and the message centre. store opens a session of its own on the same
 * database file, so the checks read what the app wrote. openStores counts the open connections to
 * that file. The second test replays a notification's content intent on a cold start that has only
 * the saved state.
 */
package com.ralnozo.mplus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.mplus.dao.DaoMaster;
import com.ralnozo.mplus.dao.PushCacheDao;
import com.ralnozo.mplus.ui.activity.MineMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: stored, notified, counted on the main screen, read and deleted in the message centre. */
public class PushTest extends AppTest {

    private static void push(String json) {
        // The category is the app's package name, which is how JPush receivers match the message
        // action.
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.ralnozo.mplus");
        i.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // settle lets the receiver finish storing and notifying before the caller checks anything.
        settle();
    }

    private PushCacheDao store;

    private PushCacheDao store() {
        // Opened at most once per test instance, and never closed, which is why openStores counts
        // this connection.
        if (store == null) store = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "PUSH_CACHE", null)
                .getWritableDatabase()).newSession().getPushCacheDao();
        return store;
    }

    /** The message store's connections still open (the test's own one included). */
    private static long openStores() throws Exception {
        // getActiveDatabases is a hidden static method of SQLiteDatabase, so it is called by
        // reflection. Its list is narrowed to open handles whose path is the PUSH_CACHE file.
        java.lang.reflect.Method m = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        m.setAccessible(true);
        String path = RuntimeEnvironment.getApplication().getDatabasePath("PUSH_CACHE").getPath();
        return ((java.util.List<?>) m.invoke(null)).stream().map(d -> (SQLiteDatabase) d)
                .filter(d -> d.isOpen() && path.equals(d.getPath())).count();
    }

    @Test
    public void pushIsStoredNotifiedCountedThenReadAndDeletedInTheMessageCentre() throws Exception {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        settle();
        MainActivity m = c.get();
        TextView badge = (TextView) m.findViewById(R.id.tv_message_count);
        // Nothing is stored yet, so the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        push("{\"title\":\"新片上映\",\"msg\":\"熊猫小镇下周上映\",\"type\":\"film\"}");
        push("{\"title\":\"获得优惠券\",\"msg\":\"一张兑换券已到账\",\"type\":\"voucher\"}");
        // Two pushes give two rows, a badge of 2 and one notification for each title.
        assertEquals(2, store().count());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.Set<String> titles = new java.util.HashSet<>();
        // The titles are collected into a set, so the order of the notifications does not matter.
        for (Notification n : shadowOf(nm).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(titles.contains("新片上映") && titles.contains("获得优惠券"));

        m.findViewById(R.id.rl_message).performClick();
        MineMessageActivity centre = next(m, MineMessageActivity.class);
        assertTrue(shows(centre, "熊猫小镇下周上映"));
        assertTrue(shows(centre, "一张兑换券已到账"));
        // Pausing and resuming makes MainActivity recount the unread messages after the centre has
        // marked some of them read.
        c.pause().resume();
        // the film message is read now; the voucher one stays unread for the coupons screen
        assertEquals("1", badge.getText().toString());
        // Flag false marks an unread row, and exactly one must be left.
        assertEquals(1, store().queryBuilder().where(PushCacheDao.Properties.Flag.eq(false)).count());

        ListView list = centre.getListView();
        // The delete view of the first row must remove that message from both the list data and
        // the store.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        assertEquals(1, centre.getData().size());
        assertEquals(1, store().count());
        assertEquals(1, openStores()); // the receiver, the badge and the centre close theirs
    }

    @Test
    public void notificationTapOpensTheMeTabWithTheSavedLogin() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        // login returns the member whose name the me tab must still show after the cold start.
        String name = login().getName();
        MainActivity m = launch(MainActivity.class, null);
        push("{\"title\":\"新片上映\",\"msg\":\"熊猫小镇下周上映\",\"type\":\"film\"}");
        NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unwraps the notification's PendingIntent to the intent it would send when tapped.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        GloableParams.user = null; // a cold start: the process has only what was saved
        GloableParams.cinema = null;
        MainActivity cold = launch(MainActivity.class, tap);
        assertNotNull(GloableParams.user);
        // ViewPager fragments are tagged android:switcher:, then the pager id, then the position,
        // so this finds page 2's fragment.
        View discount = cold.getSupportFragmentManager().findFragmentByTag("android:switcher:" + cold.vpHome.getId() + ":2").getView();
        assertEquals("星光影城(国贸店)", ((TextView) discount.findViewById(R.id.tv_cinema)).getText().toString()); // its title
        // The tap must land on page 4, the page that shows the member's name.
        assertEquals(4, cold.vpHome.getCurrentItem());
        assertTrue(shows(cold, name)); // not "请登录"
    }
}
