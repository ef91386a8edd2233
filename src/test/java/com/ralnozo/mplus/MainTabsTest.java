/*
 * Tests the main screen's five-page bottom bar and the ways a page gets selected: radio clicks,
 * the tabId extra, event bus events and new intents. Each check reads the pager's current item
 * through m.vpHome. After clicks it also reads the page's fragment by the tag its adapter gives
 * it. The first test starts at the welcome screen after switching a server H5 flag on, which is
 * why the fourth page is the H5 activity fragment. The second test launches MainActivity directly.
 */
package com.ralnozo.mplus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.WelcomeActivity;
import com.ralnozo.mplus.ui.fragment.TabActivityFragmentH5;
import com.ralnozo.mplus.ui.fragment.TabDiscountFragment;
import com.ralnozo.mplus.ui.fragment.TabFilmFragment;
import com.ralnozo.mplus.ui.fragment.TabMallFragment;
import com.ralnozo.mplus.ui.fragment.TabMeFragment;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.UIHelper;

import org.junit.Test;
import org.robolectric.Shadows;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's five tabs, what selects them, and back twice to leave. */
public class MainTabsTest extends AppTest {

    /**
     * Builds "android:switcher:<pager id>:<position>", the tag a support FragmentPagerAdapter
     * gives the fragment it adds at that position. It returns null if no fragment has that tag.
     */
    static Fragment tab(MainActivity m, int i) {
        return m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
    }

    @Test
    public void bottomBarSwitchesTabsAsTheServersH5FlagsSayAndBackTwiceExits() throws Exception {
        ((com.google.gson.JsonObject) serverState("seed")).getAsJsonObject("h5").addProperty("toActivityIsH5", true);
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        WelcomeActivity w = launch(WelcomeActivity.class, null);
        // Waits until the welcome screen has stored the server's H5 flags, which must now contain
        // the true value set on the seed just above, before leaving the splash.
        waitFor(() -> ((String) SPUtils.get("h5_flags", "")).contains("true"));
        StartAppTest.splash(w);
        MainActivity m = next(w, MainActivity.class);

        Class<?>[] tabs = {TabFilmFragment.class, TabMallFragment.class, TabDiscountFragment.class,
                TabActivityFragmentH5.class, TabMeFragment.class};
        RadioGroup bar = (RadioGroup) m.findViewById(R.id.rg_bottom);
        // Counting down from 4 means each click moves the checked button away from the one before,
        // and the loop ends on the first page.
        for (int i = 4; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            settle();
            assertEquals(i, m.vpHome.getCurrentItem());
            assertTrue(tabs[i].getName(), tabs[i].isInstance(tab(m, i)));
        }

        // The first back press only shows the press-again toast. The second press finishes the
        // activity.
        m.onBackPressed();
        assertEquals(m.getString(R.string.press_again_exit_app), lastToast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void eventsAndExtrasSelectTheirTab() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        Intent tabId = new Intent();
        tabId.putExtra("tabId", 1);
        MainActivity m = launch(MainActivity.class, tabId);
        assertEquals(1, m.vpHome.getCurrentItem());

        // An EVENT_SUCCESS event carrying 2 and an EVENT_TO_MAIN event carrying 3 each move the
        // pager to the index they carry. The assertions follow post directly, with no settle in
        // between.
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_SUCCESS, 2));
        assertEquals(2, m.vpHome.getCurrentItem());
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_TO_MAIN, 3));
        assertEquals(3, m.vpHome.getCurrentItem());

        // singleTask: the app's own toMainActivity(ctx, tab) reaches the running screen as a new intent
        UIHelper.toMainActivity(m, 0);
        m.onNewIntent(Shadows.shadowOf(m).getNextStartedActivity());
        assertEquals(0, m.vpHome.getCurrentItem());
        // An intent with isMessge set to true selects the last page, index 4, and also checks the
        // me radio button.
        m.onNewIntent(new Intent().putExtra("isMessge", true));
        assertEquals(4, m.vpHome.getCurrentItem());
        assertTrue(((RadioGroup) m.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId() == R.id.rb_me);
    }
}
