/*
 * Tests the discount and activity tabs of the main screen, in native list form and in H5 web form,
 * and the activity detail screen. Each test edits the server's seed JSON through seed() and
 * prepend() to shape the pages, then builds the main screen on one tab with tab(). tab() keeps the
 * controller and activity in fields, so changeCinema() can pick another cinema and drive the main
 * screen through pause and resume. pull() calls the refresh listener directly, and list assertions
 * wait on adapter counts as pages arrive.
 */
package com.ralnozo.mplus;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.activity.ActivityDetailActivity;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.MineCouponActivity;
import com.ralnozo.mplus.ui.activity.MineMoneyActivity;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.ui.fragment.FilmLeftFragment;
import com.ralnozo.mplus.ui.fragment.MoneyCouponFragment;
import com.ralnozo.mplus.ui.fragment.TabActivityFragment;
import com.ralnozo.mplus.ui.fragment.TabActivityFragmentH5;
import com.ralnozo.mplus.ui.fragment.TabDiscountFragment;
import com.ralnozo.mplus.ui.fragment.TabDiscountFragmentH5;
import com.ralnozo.mplus.util.H5Manager;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discount and activity tabs (native and H5) and the activity detail. */
public class DiscountActivityTabTest extends AppTest {

    /**
     * Kept so changeCinema() can pause and resume the same main screen after the picker closes.
     */
    private ActivityController<MainActivity> ctrl;
    private MainActivity main;

    /** The stand-in server's live seed (reset before each test). */
    static JsonObject seed() {
        // Changes made through this object alter the server's later responses, so tests edit it
        // before the screen loads.
        return (JsonObject) serverState("seed");
    }

    /** Puts n rows named prefix+i (for one cinema, or all when null) before the seed's own rows. */
    static void prepend(String key, String nameKey, String prefix, int n, String cinema) {
        // Rows are numbered from 1, so prepend(..., "国贸店铺", 25, "C001") adds 国贸店铺1 to 国贸店铺25, each
        // with its name as its eventCode, so codes differ row to row.
        JsonArray a = new JsonArray();
        for (int i = 1; i <= n; i++) {
            JsonObject o = new JsonObject();
            o.addProperty(nameKey, prefix + i);
            o.addProperty("eventCode", prefix + i);
            if (cinema != null) o.addProperty("cinemaCode", cinema);
            a.add(o);
        }
        // The seed's own rows follow the new ones, and the key is replaced, so a second call puts
        // its rows before those of the first call.
        a.addAll(seed().getAsJsonArray(key));
        seed().add(key, a);
    }

    /** From the start with the C001 cinema chosen: the main screen on one bottom tab. */
    private <T extends Fragment> T tab(int radio, Class<T> cls) {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        // setup() takes the activity through create, start and resume; settling then lets its
        // first loads run.
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctrl.get();
        settle();
        main.findViewById(radio).performClick();
        settle();
        // Returns the first fragment of the requested type after the tab's radio button is
        // clicked, and fails with the class name if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Picks the named cinema from the tab's title, then comes back to the main screen. */
    private void changeCinema(Fragment f, int titleView, String name) {
        f.getView().findViewById(titleView).performClick();
        SelectCinemaActivity s = next(main, SelectCinemaActivity.class);
        ListView lv = (ListView) s.findViewById(R.id.lv_cinema);
        // More than one row means the server's cinema list has arrived, not just an initial row.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // Each row is built fresh from the adapter to read its text, and every row containing the
        // name is clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(name))
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        assertTrue(s.isFinishing());
        // Drives the pause and resume that coming back to the main screen would bring, so the tab
        // can notice the new cinema.
        ctrl.pause().resume();
        settle();
    }

    /** The pull gesture's end: the layout must allow it, then its listener runs. */
    static void pull(SwipeRefreshLayout l) throws Exception {
        // A disabled layout ignores the gesture, so the check comes before calling the listener.
        assertTrue("pull to refresh is disabled", l.isEnabled());
        // The layout only calls its listener from a touch gesture, so the private mListener field
        // is read by reflection and called directly.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The indicator is turned on first, so tests can check the screen turns it off when
        // loading ends.
        l.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
        settle();
    }

    static int count(RecyclerView rv) {
        // One of the adapter's rows is not a data row, so a page of 20 data rows gives an item
        // count of 21.
        return rv.getAdapter().getItemCount() - 1;
    }

    @Test
    public void discountTabPagesRefreshesAndReloadsForAnotherCinema() throws Exception {
        // The server then has 25 rows for C001, 1 for C002 and the seed's own rows.
        prepend("nears", "nearName", "国贸店铺", 25, "C001");
        prepend("nears", "nearName", "中关村小馆", 1, "C002");
        TabDiscountFragment f = tab(R.id.rb_near, TabDiscountFragment.class);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
        // The first page holds 20 rows.
        waitFor(() -> count(rv) == 20);
        assertTrue(shows(main, "国贸店铺1"));
        rv.smoothScrollToPosition(20);
        // Three simulated seconds let the smooth scroll and its delayed tasks run, so the next
        // page is requested.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 28 is the 25 added C001 rows plus the 3 seed rows the C001 list shows, with the C002 row
        // left out.
        waitFor(() -> count(rv) == 28);
        changeCinema(f, R.id.title_left, "星光影城(中关村店)");
        // For C002 the count is 4: its one added row plus the same 3 seed rows.
        waitFor(() -> count(rv) == 4);
        assertTrue(texts(f.getView()).contains("星光影城(中关村店)"));
        prepend("nears", "nearName", "中关村新店", 1, "C002");
        pull((SwipeRefreshLayout) f.getView().findViewById(R.id.refresher));
        // The row added after the cinema change appears only after the pull reloads the list,
        // giving 5.
        waitFor(() -> count(rv) == 5);
    }

    @Test
    public void discountTabRecoversFromAnErrorAndAnEmptyFirstPage() throws Exception {
        // The original rows are held here so they can be restored later in the test.
        JsonArray nears = seed().getAsJsonArray("nears");
        // An object where the list should be makes the first load fail.
        seed().add("nears", new JsonObject());
        TabDiscountFragment f = tab(R.id.rb_near, TabDiscountFragment.class);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
        SwipeRefreshLayout refresher = (SwipeRefreshLayout) f.getView().findViewById(R.id.refresher);
        assertTrue(texts(f.getView()).contains("加载失败，点击重试"));
        // An empty array makes the retried load succeed with no rows.
        seed().add("nears", new JsonArray());
        pull(refresher);
        assertTrue(texts(f.getView()).contains("暂无数据"));
        seed().add("nears", nears);
        pull(refresher);
        // The restored rows give the 3 seed rows for C001.
        waitFor(() -> count(rv) == 3);
        assertFalse(refresher.isRefreshing());
    }

    /** The H5 tab from the start, its page for the cinema, refresh, a cinema change. */
    private void h5Tab(String flag, int radio, Class<? extends Fragment> cls, String page) throws Exception {
        // The flag is set in the seed's h5 object, then the app fetches the flags again.
        seed().getAsJsonObject("h5").addProperty(flag, true);
        H5Manager.upDataH5Manager();
        // Waiting until the saved flags contain "true" makes the tab built next read the new flag.
        waitFor(() -> ((String) SPUtils.get("h5_flags", "")).contains("true"));
        Fragment f = tab(radio, cls);
        WebView wv = (WebView) f.getView().findViewById(R.id.wv_content);
        assertEquals(page + "?cinemaCode=C001", shadowOf(wv).getLastLoadedUrl());
        // A link to another page goes through the page client first; the pull that follows must
        // still reload the cinema's own page.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://h5.cinema.example/other.html");
        SwipeRefreshLayout refresher = (SwipeRefreshLayout) f.getView().findViewById(R.id.refresher);
        // Completing the page load callbacks lets the refresh indicator be turned off after the
        // pull.
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        pull(refresher);
        assertEquals(page + "?cinemaCode=C001", shadowOf(wv).getLastLoadedUrl());
        assertFalse(refresher.isRefreshing());
        changeCinema(f, R.id.tv_cinema, "星光影城(中关村店)");
        // The cinema change reloads the page with C002 in the query.
        assertEquals(page + "?cinemaCode=C002", shadowOf(wv).getLastLoadedUrl());
        assertTrue(texts(f.getView()).contains("星光影城(中关村店)"));
    }

    @Test
    public void discountTabH5ShowsThePageOfTheCinema() throws Exception {
        h5Tab("toNeatIsH5", R.id.rb_near, TabDiscountFragmentH5.class, Api.H5_NEAR);
    }

    @Test
    public void activityTabH5ShowsThePageOfTheCinema() throws Exception {
        h5Tab("toActivityIsH5", R.id.rb_heart, TabActivityFragmentH5.class, Api.H5_TO_ACTIVIT);
    }

    @Test
    public void activityTabShowsBannerPagesAtTheFootReloadsAndOpensDetail() throws Exception {
        // 23 rows with no cinema code show for every cinema; one more row belongs to C002 only.
        prepend("events", "eventName", "国贸活动", 23, null);
        prepend("events", "eventName", "中关村首映礼", 1, "C002");
        TabActivityFragment f = tab(R.id.rb_heart, TabActivityFragment.class);
        GridView grid = (GridView) f.getView().findViewById(R.id.gv_activity_new);
        waitFor(() -> grid.getAdapter().getCount() == 20);
        ViewPager banner = (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.convenientBanner)).getChildAt(0);
        // The banner's pager holds one page.
        assertEquals(1, banner.getAdapter().getCount());
        // Scrolling far past the content's end brings the view to its foot, which asks for the
        // next page.
        f.getView().findViewById(R.id.sv_content).scrollTo(0, 100000);
        // 25 is the 23 added rows plus the 2 seed rows shown for C001.
        waitFor(() -> grid.getAdapter().getCount() == 25);
        pull((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_container));
        // The pull drops the second page and reloads only the first 20 rows.
        waitFor(() -> grid.getAdapter().getCount() == 20);
        changeCinema(f, R.id.title_left, "星光影城(中关村店)");
        waitFor(() -> texts(grid).contains("中关村首映礼1"));
        // The first row of the C002 list opens the detail for that event.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityDetailActivity d = next(main, ActivityDetailActivity.class);
        waitFor(() -> shows(d, "中关村首映礼1"));
    }

    /** A pull while a later page is still on its way: the list is the first page, in order. */
    @Test
    public void activityTabPullDuringAPageLoadShowsTheFirstPage() throws Exception {
        prepend("events", "eventName", "国贸活动", 23, null);
        TabActivityFragment f = tab(R.id.rb_heart, TabActivityFragment.class);
        GridView grid = (GridView) f.getView().findViewById(R.id.gv_activity_new);
        waitFor(() -> grid.getAdapter().getCount() == 20);
        f.getView().findViewById(R.id.sv_content).scrollTo(0, 100000);
        Thread.sleep(1500); // the later page has come back but is not delivered yet
        pull((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_container));
        // The count of 20 and the first row's name show the late page was neither appended nor put
        // ahead of the new first page.
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("国贸活动1", ((com.ralnozo.mplus.bean.ActivityBean) grid.getAdapter().getItem(0)).getEventName());
    }

    @Test
    public void activityDetailClaimAddsTheCouponSeenInCoupons() {
        login();
        TabActivityFragment f = tab(R.id.rb_heart, TabActivityFragment.class);
        GridView grid = (GridView) f.getView().findViewById(R.id.gv_activity_new);
        // Without added rows the C001 list holds the seed's 2 events.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityDetailActivity d = next(main, ActivityDetailActivity.class);
        waitFor(() -> shows(d, "每位会员限领一张"));
        d.findViewById(R.id.tv_join).performClick();
        // Joining while logged in claims the coupon, confirmed by a toast.
        waitFor(() -> "成功".equals(lastToast()));
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_money).performClick();
        MineMoneyActivity w = next(main, MineMoneyActivity.class);
        w.findViewById(R.id.ll_coupon).performClick();
        MineCouponActivity c = next(w, MineCouponActivity.class);
        // The coupon screen's first tab is found by its fragment tag "0", and the test waits until
        // the claimed coupon is in its data.
        MoneyCouponFragment tab0 = (MoneyCouponFragment) c.getSupportFragmentManager().findFragmentByTag("0");
        waitFor(() -> tab0.getData().stream().anyMatch(v -> "活动10元券".equals(v.getVoucherName())));
    }

    @Test
    public void activityDetailFromABannerAsksLoginWhenLoggedOutAndShares() {
        JsonObject ad = new JsonObject();
        ad.addProperty("adType", "0");
        ad.addProperty("adLinkType", "3");
        ad.addProperty("adLink", "EV002");
        JsonArray ads = new JsonArray();
        ads.add(ad);
        // The seed's banner ads are replaced with this one ad, which links to event EV002.
        seed().add("ads", ads);
        FilmLeftFragment film = tab(R.id.rb_movie, FilmLeftFragment.class);
        // performClick() returns true only once the banner has a click listener, so the test waits
        // until the banner is ready.
        waitFor(() -> film.getView().findViewById(R.id.rpv).performClick());
        ActivityDetailActivity d = next(main, ActivityDetailActivity.class);
        waitFor(() -> shows(d, "周末购票享8折。"));
        d.findViewById(R.id.tv_join).performClick();
        // Joining while logged out opens the login screen instead.
        next(d, LoginActivity.class);
        d.findViewById(R.id.title_right).performClick();
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView share = (GridView) pop.getContentView().findViewById(R.id.gv_share);
        // The fourth share target starts a screen that carries the share data as an extra keyed by
        // the ShareModel class name.
        share.performItemClick(share.getChildAt(3), 3, 3);
        ShareModel m = (ShareModel) shadowOf(d).getNextStartedActivity().getSerializableExtra(ShareModel.class.getName());
        assertEquals("周末观影8折", m.title);
        assertTrue(m.url.contains("eventCode=EV002"));
    }
}
