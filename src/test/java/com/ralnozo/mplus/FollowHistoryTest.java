/*
 * Robolectric tests of the member's followed-films and film-history screens. start() chooses the
 * cinema, logs in and launches MainActivity, storing it in main, which toggleFollow uses; it must
 * therefore run first. The follow test follows a coming-soon film, opens the follow list and a
 * film's detail, then unfollows and expects the restarted follow screen to show its empty text.
 * The history test buys a ticket purely through API calls (show, seat, order, binding, payment)
 * and then checks that the history screen shows the film under its year and month, and that
 * sharing works.
 */
package com.ralnozo.mplus;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.MineFollowActivity;
import com.ralnozo.mplus.ui.activity.MineHistoryActivity;
import com.ralnozo.mplus.ui.adapter.FilmAdapter;
import com.ralnozo.mplus.ui.fragment.FilmRightFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's followed films and film history. */
public class FollowHistoryTest extends AppTest {

    /**
     * Set by start(), read by toggleFollow and the tests.
     */
    private MainActivity main;

    /**
     * The order matters: cinema and login are both in place before MainActivity starts.
     */
    private MainActivity start() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        return main = launch(MainActivity.class, null);
    }

    /** Taps the follow mark of the named film in the coming-soon list of the film tab. */
    private void toggleFollow(String name, String toast) {
        // Both tabs are clicked on each call, so it works from whichever tab the test left open.
        main.findViewById(R.id.rb_movie).performClick();
        main.findViewById(R.id.title_tab_right).performClick();
        settle();
        FilmRightFragment f = null;
        // Keeps the last FilmRightFragment found. If none is attached, f stays null and the next
        // line throws.
        for (android.support.v4.app.Fragment x : main.getSupportFragmentManager().getFragments())
            if (x instanceof FilmRightFragment) f = (FilmRightFragment) x;
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
        FilmAdapter a = (FilmAdapter) rv.getAdapter();
        // The list loads asynchronously, so the search waits for data.
        waitFor(() -> a.getDataSet().size() > 0);
        int pos = 0;
        while (!a.getDataSet().get(pos).getFilmName().equals(name)) pos++;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is scrolled into view first.
        rv.scrollToPosition(pos);
        settle();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_follow).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    /**
     * Reads GloableParams.user, so it works only after login. Pairs given in kv are added last and
     * override cinemaCode or memberCode.
     */
    private static Map<String, String> member(String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("cinemaCode", "C001");
        p.put("memberCode", GloableParams.user.memberCode);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Fails, showing the whole reply, unless resultCode is "0", then returns resultData.
     */
    private static JsonObject data(String reply) {
        JsonObject o = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(reply, "0", o.get("resultCode").getAsString());
        return o.getAsJsonObject("resultData");
    }

    @Test
    public void followedFilmsOpenTheFilmAndFollowChangesShowWhenReopened() {
        start();
        toggleFollow("熊猫小镇", "关注成功");
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_follow).performClick();
        // Builds the follow screen from the intent MainActivity just started and runs it through
        // setup.
        ActivityController<MineFollowActivity> c = Robolectric.buildActivity(MineFollowActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MineFollowActivity follow = c.get();
        waitFor(() -> shows(follow, "熊猫小镇"));
        ListView lv = (ListView) follow.findViewById(R.id.list);
        // The first data row sits after the list's header views; the view argument may be null
        // here.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        FilmDetailActivity d = next(follow, FilmDetailActivity.class);
        assertEquals("F004", ((Film) d.getIntent().getSerializableExtra("film")).getFilmCode());
        toggleFollow("熊猫小镇", "取消关注");
        // The pause-stop-restart cycle is expected to make the follow screen start a fresh
        // MineFollowActivity, which after the unfollow shows the empty text.
        c.pause().stop().restart();
        MineFollowActivity again = next(follow, MineFollowActivity.class);
        waitFor(() -> shows(again, "还没有关注的影片"));
    }

    @Test
    public void filmHistoryShowsPaidFilmsByMonthAndShares() {
        start();
        JsonObject shows = data(post(Api.FILMS2, member())).getAsJsonObject("shows");
        String showCode = null;
        // Takes the first showCode from any film's date that has at least one show. showCode stays
        // null if every list is empty.
        for (String film : shows.keySet())
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> d : shows.getAsJsonObject(film).entrySet())
                if (showCode == null && d.getValue().getAsJsonArray().size() > 0)
                    showCode = d.getValue().getAsJsonArray().get(0).getAsJsonObject().get("showCode").getAsString();
        // The first seat returned for that show is the one booked.
        String seat = data(post(Api.FILM_SEATS, member("showCode", showCode))).getAsJsonArray("seats").get(0)
                .getAsJsonObject().get("seatNo").getAsString();
        // seatInfo is a JSON array holding the one chosen seat.
        String no = data(post(Api.TRADE_CREATE_ORDER, member("showCode", showCode, "seatInfo", "[{\"seatNo\":\"" + seat + "\"}]")))
                .get("orderNo").getAsString();
        data(post(Api.TRADE_ORDERBINDING, member("orderNo", no, "bindType", "0", "prefAccount", "88000002")));
        JsonObject paid = data(post(Api.TRADE_PAY, member("orderNo", no, "payType", "6")));
        // Characters 0 to 3 of showTime are read as the year and 5 to 6 as the month, which the
        // history must show with their year and month labels.
        String time = paid.get("showTime").getAsString();

        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(R.id.ll_history).performClick();
        MineHistoryActivity h = next(main, MineHistoryActivity.class);
        waitFor(() -> shows(h, paid.get("filmName").getAsString()));
        assertTrue(shows(h, time.substring(0, 4) + "年"));
        assertTrue(shows(h, time.substring(5, 7) + "月"));
        h.findViewById(R.id.ll_share).performClick();
        // The share popup's grid: item 3 starts an activity carrying a ShareModel, and item 0 ends
        // in a toast that an app is missing.
        GridView share = (GridView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_share);
        share.performItemClick(null, 3, 3);
        ShareModel m = (ShareModel) shadowOf(h).getNextStartedActivity().getSerializableExtra(ShareModel.class.getName());
        // The text counts one film, and the shared image file must exist with content.
        assertTrue(m.text, m.text.startsWith("我已经看过了1部电影"));
        assertTrue(new java.io.File(m.imagePath).length() > 0);
        share.performItemClick(null, 0, 0);
        waitFor(() -> String.valueOf(lastToast()).contains("未安装微信"));
    }
}
