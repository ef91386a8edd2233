/*
 * Robolectric tests of the film tab of MainActivity: the now-showing page (cover flow, date radio
 * group, timetable list), its banner ads, and the coming-soon list with paging, pull-to-refresh
 * and follow. Each test first edits the server seed through seed() or addFilms, then opens
 * MainActivity through main(). It then compares what the views show with the server's own reply,
 * fetched through post. Seed edits must come before main(), because the fragments request their
 * data as the tab loads. Helpers locate fragments, check which activity was started next, click
 * rows and drive the RecyclerView with raw touch events, while settle and waitFor let pending work
 * finish before each assertion.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.ui.activity.ActivityDetailActivity;
import com.ralnozo.mplus.ui.activity.BuyCardActivity;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.GoodsDetailActivity;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;
import com.ralnozo.mplus.ui.activity.WebViewActivity;
import com.ralnozo.mplus.ui.adapter.FilmTimeTableAdapter;
import com.ralnozo.mplus.ui.fragment.FilmLeftFragment;
import com.ralnozo.mplus.ui.fragment.FilmRightFragment;
import com.ralnozo.mplus.widget.SelectRadioGroup;
import com.ralnozo.mplus.widget.coverflow.FancyCoverFlow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Now showing (cover flow, dates, timetable), banner ads, coming soon (paging, refresh, follow). */
public class FilmTest extends AppTest {

    /** The stand-in server's seed data, edited by a test before the app asks (reset before each test). */
    static JsonObject seed() throws Exception {
        // serverState returns a plain Object, so it is cast here. Callers change the returned
        // object in place rather than a copy, which is how their edits reach later requests.
        return (JsonObject) serverState("seed");
    }

    /** Adds n coming-soon films (copies of F004) at the server. */
    static void addFilms(int n) throws Exception {
        // Index 3 of the seeded film array is the template copied by every added film.
        JsonArray films = seed().getAsJsonArray("films");
        JsonObject f = films.get(3).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            // A deep copy is needed so that changing the code and name of one copy leaves the
            // template and the other copies untouched.
            JsonObject c = f.deepCopy();
            // Codes run X0 to X(n-1), so each added film is distinct; addFilms(23) appends X0 to
            // X22.
            c.addProperty("filmCode", "X" + i);
            c.addProperty("filmName", "加映" + i);
            films.add(c);
        }
    }

    /**
     * Returns the first fragment attached to the support fragment manager that is an instance of
     * c. If none is attached, it fails with the class name rather than a later
     * NullPointerException.
     */
    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * The cinema must be chosen before the launch, so that MainActivity starts with city 110100
     * and cinema C001 already set; it is launched with no intent.
     */
    static MainActivity main() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        return launch(MainActivity.class, null);
    }

    /**
     * Each call takes the next started intent off the Robolectric shadow queue and asserts its
     * target class. If nothing was started, the expected name is compared with null and the
     * assertion fails.
     */
    static Intent started(Activity a, Class<?> c) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads alternating keys and values, for example params("a","1","b","2") gives {a=1, b=2}. A
     * repeated key keeps its last value, and an odd count throws when kv[i + 1] is read.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Builds the row's view from the adapter and passes it with position and id both set to i.
     * settle then lets the click's work finish.
     */
    static void tapRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        settle();
    }

    /**
     * Moves the cover flow to the second film and picks that film's last show date. It checks
     * every timetable row against the server's shows for that day, then shows that tapping a row
     * asks for login first and, after login, opens seat selection with the film, show, date and
     * the day's show list.
     */
    @Test
    public void nowShowingShowsTheChosenFilmsDatesAndTimetableAndARowBooksAfterLogin() {
        MainActivity main = main();
        View v = frag(main, FilmLeftFragment.class).getView();
        FancyCoverFlow flow = (FancyCoverFlow) v.findViewById(R.id.fancyCoverFlow);
        SelectRadioGroup dates = (SelectRadioGroup) v.findViewById(R.id.select_RadioGroup);
        ListView lv = (ListView) v.findViewById(R.id.lv_time_table);
        // Films arrive asynchronously, so nothing is read until the cover flow has an adapter.
        waitFor(() -> flow.getAdapter() != null);
        assertTrue(shows(main, "星河远航"));

        flow.setSelection(flow.getSelectedItemPosition() + 1);
        settle();
        assertEquals("城南旧事", ((TextView) v.findViewById(R.id.tv_movie_name)).getText().toString());
        // The same request, with cinema C001 and filmType 1, gives the expected values from the
        // data the app itself displayed; element 1 of films is the film now selected.
        JSONObject data = JSON.parseObject(post(Api.FILMS2, params("cinemaCode", "C001", "filmType", "1"))).getJSONObject("resultData");
        JSONObject film = data.getJSONArray("films").getJSONObject(1);
        // showDate and showDateView are parallel comma-separated lists: key i, label i and radio
        // child i belong together. With three dates, last is 2.
        String[] keys = film.getString("showDate").split(","), labels = film.getString("showDateView").split(",");
        int last = keys.length - 1;
        assertEquals(keys.length, dates.getChildCount());
        assertEquals(labels[last], ((RadioButton) dates.getChildAt(last)).getText().toString());
        dates.setSelectItem(last);
        // Shows are keyed first by film code, then by the date key.
        JSONArray day = data.getJSONObject("shows").getJSONObject("F002").getJSONArray(keys[last]);
        String code = day.getJSONObject(0).getString("showCode");
        // The list may still hold the previous date's rows, so the wait also requires the first
        // row's showCode to match the new day.
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == day.size() && code.equals(((FilmTimetable) lv.getAdapter().getItem(0)).getShowCode()));
        for (int i = 0; i < day.size(); i++) {
            JSONObject t = day.getJSONObject(i);
            List<String> row = texts(lv.getAdapter().getView(i, null, lv));
            // An eventType of "1" marks a flash-sale show: its row must show eventPrice and the
            // "抢" mark. Any other row shows terraceFilmPrice and no mark.
            boolean flash = "1".equals(t.getString("eventType"));
            assertTrue(row.contains(t.getString("startTime")));
            assertTrue(row.toString(), row.contains("¥" + t.getString(flash ? "eventPrice" : "terraceFilmPrice")));
            assertEquals(flash, row.contains("抢"));
        }

        // With no member logged in, the first tap must open LoginActivity; after login() the same
        // tap reaches seat selection.
        tapRow(lv, 0);
        started(main, LoginActivity.class);
        login();
        tapRow(lv, 0);
        Intent seat = started(main, SelectSeatActivity.class);
        assertEquals("F002", ((Film) seat.getSerializableExtra("film")).getFilmCode());
        assertEquals(day.getJSONObject(0).getString("showCode"), ((FilmTimetable) seat.getSerializableExtra("timetable")).getShowCode());
        assertEquals(keys[last], seat.getStringExtra("date"));
        assertEquals(labels[last], seat.getStringExtra("dateStr"));
        // The "shows" extra is a JSON array string holding all of that day's shows.
        assertEquals(day.size(), JSON.parseArray(seat.getStringExtra("shows")).size());
    }

    /** Once the chosen film has no show dates (the timetable was withdrawn), none of its old shows stay to book. */
    @Test
    public void aFilmWithoutShowDatesLeavesNoTimetableToBook() throws Exception {
        MainActivity main = main();
        ListView lv = (ListView) frag(main, FilmLeftFragment.class).getView().findViewById(R.id.lv_time_table);
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() > 0);
        // The days count is changed only after the list has loaded, so the test proves that rows
        // already on screen are cleared.
        seed().getAsJsonObject("timetable").addProperty("days", 0);
        main.findViewById(R.id.rb_me).performClick();
        main.findViewById(R.id.rb_movie).performClick(); // back on the film tab, which reloads
        // The reload is asynchronous, so the test waits for the list to be hidden before checking
        // its count.
        waitFor(() -> lv.getVisibility() != View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(shows(main, "该电影无排片"));
    }

    /** A running flash sale with no end time, then a group show in the same recycled row, each show their own price. */
    @Test
    public void timetableRowsOfAFlashSaleWithoutEndAndOfAGroupShowTheirPrice() {
        // Row 0 is a running flash sale (eventType '1', eventIsSatart true) with no eventEndTime.
        // Row 1 is eventType '0', with no event fields at all.
        List<FilmTimetable> rows = JSON.parseArray("[{eventType:'1',eventIsSatart:true,eventStartTime:'2026-01-01 09:00:00',eventPrice:'19.9',filmPrice:'45',startTime:'13:00'},"
                + "{eventType:'0',filmPrice:'45',startTime:'16:00'}]", FilmTimetable.class);
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        FilmTimeTableAdapter a = new FilmTimeTableAdapter(RuntimeEnvironment.getApplication(), rows);
        // A null convertView makes the adapter inflate a fresh row.
        View row = a.getView(0, null, lv);
        assertTrue(texts(row).containsAll(Arrays.asList("¥19.9", "限时抢票")));
        // Passing row 0's view back as convertView exercises recycling. The absence of "¥19.9"
        // shows that the flash price was replaced rather than left over.
        List<String> group = texts(a.getView(1, row, lv));
        assertTrue(group.toString(), group.contains("¥45") && group.contains("聚") && !group.contains("¥19.9"));
    }

    @Test
    public void eachBannerAdOpensWhereItsTypeRoutes() throws Exception {
        // Three copies of the first ad are appended: link type 0 with a web page, type 3 with an
        // event code, and one with no type. With the seeded ads this yields the six pages waited
        // for below.
        JsonArray ads = seed().getAsJsonArray("ads");
        String page = server.baseUrl() + "/pic/ad.html";
        for (String[] a : new String[][]{{"0", page}, {"3", "EV001"}, {null, "F002"}}) {
            JsonObject ad = ads.get(0).getAsJsonObject().deepCopy();
            // The type is removed before it is optionally set again, so the third copy carries no
            // adLinkType at all.
            ad.remove("adLinkType");
            if (a[0] != null) ad.addProperty("adLinkType", a[0]);
            ad.addProperty("adLink", a[1]);
            ads.add(ad);
        }
        MainActivity main = main();
        View rpv = frag(main, FilmLeftFragment.class).getView().findViewById(R.id.rpv);
        // The roll pager view holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) rpv).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        // Rows 0 to 4 give, per page, the expected activity and an optional extra key and value;
        // page 5 is the typeless ad handled in the loop.
        Object[][] want = {{FilmDetailActivity.class, "filmCode", "F001"}, {BuyCardActivity.class, null, null},
                {GoodsDetailActivity.class, "goods_code", "M001"}, {WebViewActivity.class, "ad_link", page},
                {ActivityDetailActivity.class, "eventCode", "EV001"}};
        for (int i = 0; i < 6; i++) {
            // Without smooth scrolling, the page changes at once, so the click that follows lands
            // on page i.
            pager.setCurrentItem(i, false);
            rpv.performClick();
            if (i == 5) { // an ad with no link type opens nothing and does not crash
                assertNull(Shadows.shadowOf(main).getNextStartedActivity());
                continue;
            }
            Intent in = started(main, (Class<?>) want[i][0]);
            if (want[i][1] != null) assertEquals(want[i][2], in.getStringExtra((String) want[i][1]));
        }
    }

    /**
     * Switches the film tab to its right-hand title tab and lets the coming-soon fragment attach
     * before its list is looked up.
     */
    static RecyclerView comingSoon(MainActivity main) {
        main.findViewById(R.id.title_tab_right).performClick();
        settle();
        return (RecyclerView) frag(main, FilmRightFragment.class).getView().findViewById(R.id.recyclerview);
    }

    /** A finger drags the list up to its end and lets go. */
    static void scrollToEnd(RecyclerView rv) {
        // The finger goes down at y 300 and moves 200 px up every 20 ms until step 40 (y -7700).
        // Steps 41 to 50 stay at -7700, so at release the velocity is zero.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 50; i++)
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 300 - Math.min(i, 40) * 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_UP, 50, 300 - 40 * 200, 0)); // held still: no fling
        settle();
    }

    @Test
    public void comingSoonPagesOnScrollKeepsTheListOnAnEmptyLaterPageAndRefreshes() throws Exception {
        // The RecyclerView item count runs one above the film count: 20 films give 21, 25 give 26.
        addFilms(23); // 25 coming soon: a page of 20, a page of 5, then an empty page
        MainActivity main = main();
        RecyclerView rv = comingSoon(main);
        View page = frag(main, FilmRightFragment.class).getView();
        SwipeRefreshLayout refresher = (SwipeRefreshLayout) page.findViewById(R.id.refresher);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
        scrollToEnd(rv); // the empty third page keeps the list
        assertEquals(26, rv.getAdapter().getItemCount());
        // The refresher stays visible after the empty page, and the empty-data text does not
        // appear.
        assertEquals(View.VISIBLE, refresher.getVisibility());
        assertFalse(texts(page).contains("暂无数据"));

        assertTrue("pull to refresh stays on", refresher.isEnabled());
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection lets the
        // test call the listener exactly as a finished pull would.
        Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(refresher)).onRefresh();
        // A refresh goes back to the first page, so the count falls from 26 to 21.
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void comingSoonFollowNeedsLoginThenFollowsAndUnfollowsAndARowOpensTheDetail() {
        MainActivity main = main();
        RecyclerView rv = comingSoon(main);
        // The seeded coming-soon list gives three items.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        settle();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("熊猫小镇"));
        row.findViewById(R.id.iv_follow).performClick();
        // Tapping follow while logged out opens login with from_tag 2.
        assertEquals(2, started(main, LoginActivity.class).getIntExtra("from_tag", 0));

        String member = login().getMemberCode();
        // FILMS with filmType 0, page 0 and the member code returns the member's isCare flag for
        // the first coming-soon film.
        Map<String, String> ask = params("cinemaCode", "C001", "filmType", "0", "pageNo", "0", "memberCode", member);
        // Each step gives the toast to wait for, the isCare value the server must then hold, and
        // the count text. Following raises 310 to 311, and unfollowing brings it back to 310.
        for (String[] step : new String[][]{{"关注成功", "1", "311人想看"}, {"取消关注", "0", "310人想看"}}) {
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow).performClick();
            waitFor(() -> step[0].equals(lastToast()));
            // After the toast, the row must be rebound before its text is read.
            settle();
            assertTrue(texts(rv.findViewHolderForAdapterPosition(0).itemView).contains(step[2]));
            assertEquals(step[1], JSON.parseObject(post(Api.FILMS, ask)).getJSONArray("resultData").getJSONObject(0).getString("isCare"));
        }

        // Tapping the row's root opens the detail of F004, the first coming-soon film.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        assertEquals("F004", ((Film) started(main, FilmDetailActivity.class).getSerializableExtra("film")).getFilmCode());
    }
}
