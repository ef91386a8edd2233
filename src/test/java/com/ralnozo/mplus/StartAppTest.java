/*
 * Walks a first launch from WelcomeActivity through the city and cinema lists to MainActivity,
 * printing the visible texts of each screen. It then checks that a second launch skips both
 * choices. splash runs the welcome animation to its end, and pickFirst clicks the first row after
 * any headers.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralnozo.mplus.ui.activity.HomeSeletCiteActivity;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.ui.activity.WelcomeActivity;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity, the splash, and each screen the app reaches, printed with its
 * visible texts. README: mvn -B test -Dtest=StartAppTest
 */
public class StartAppTest extends AppTest {

    static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
    }

    /** Lets the splash animation run to its end, as it would on a device. */
    static void splash(WelcomeActivity w) {
        View v = w.findViewById(R.id.iv_welcome);
        // Idling the main looper for three seconds runs the timed callbacks. If the view's
        // animation has still not ended, asking for a transformation far past its end finishes it,
        // so whatever waits on it can run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
            v.getAnimation().getTransformation(android.os.SystemClock.uptimeMillis() + 10000, new android.view.animation.Transformation());
        }
        settle();
    }

    static <T extends Activity> T pickFirst(T a, int listId) {
        final ListView lv = (ListView) a.findViewById(listId);
        // Waits until the adapter has a row beyond its header views, and that first row's position
        // equals the header count.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        int pos = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        return a;
    }

    @Test
    public void firstLaunchChoosesCityAndCinemaThenLaterLaunchGoesStraightToMain() {
        WelcomeActivity w = launch(WelcomeActivity.class, null);
        print(w);
        splash(w);
        HomeSeletCiteActivity city = next(w, HomeSeletCiteActivity.class);
        print(pickFirst(city, R.id.lv_city));
        SelectCinemaActivity cinema = next(city, SelectCinemaActivity.class);
        print(pickFirst(cinema, R.id.lv_cinema));
        MainActivity main = next(cinema, MainActivity.class);
        settle();
        print(main);
        // The first pass clears the isFirst flag and saves the chosen cinema name, which the main
        // screen's tab title must show.
        assertFalse((Boolean) SPUtils.get("isFirst", true));
        String name = (String) SPUtils.get("cinema", "");
        assertFalse(name.isEmpty());
        assertTrue("tab title shows the cinema", shows(main, name));

        // A second launch goes from the splash straight to MainActivity and restores the saved
        // cinema name into GloableParams.
        WelcomeActivity again = launch(WelcomeActivity.class, null);
        splash(again);
        MainActivity main2 = next(again, MainActivity.class);
        print(main2);
        assertEquals(name, GloableParams.cinema);
    }
}
