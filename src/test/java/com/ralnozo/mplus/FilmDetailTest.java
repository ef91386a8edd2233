/*
 * Tests the native film detail, its H5 form, session choice leading to seat selection, and the H5
 * web page screen. detail() opens the native detail from the main screen once the film has loaded;
 * startWithH5() turns on one H5 flag at the server, runs the splash until a flag has been read,
 * and returns the main screen the splash started. web() idles the main looper and returns the
 * WebView of the screen's H5Fragment. Expected values come from the seed's film or from the server
 * itself, and offline and error cases are driven through the shadow network state and the
 * WebView's client.
 */
package com.ralnozo.mplus;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.FilmDetailActivityH5;
import com.ralnozo.mplus.ui.activity.H5Activity;
import com.ralnozo.mplus.ui.activity.PhotoListActivity;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;
import com.ralnozo.mplus.ui.activity.SelectSessionActivity;
import com.ralnozo.mplus.ui.activity.VideoPlayActivity;
import com.ralnozo.mplus.ui.activity.WelcomeActivity;
import com.ralnozo.mplus.ui.fragment.H5Fragment;
import com.ralnozo.mplus.util.H5Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.ralnozo.mplus.FilmTest.frag;
import static com.ralnozo.mplus.FilmTest.main;
import static com.ralnozo.mplus.FilmTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Film detail (native and H5), session choice and the H5 web pages. */
public class FilmDetailTest extends AppTest {

    static FilmDetailActivity detail(MainActivity main) {
        // Waiting for the film's name makes sure the click has a film to open.
        waitFor(() -> shows(main, "星河远航"));
        main.findViewById(R.id.rl_movie_detail).performClick();
        FilmDetailActivity d = next(main, FilmDetailActivity.class);
        // The content view becomes visible only after the film has loaded.
        waitFor(() -> d.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Turns an H5 flag on at the server and lets the app's start read the flags. */
    static MainActivity startWithH5(String flag) throws Exception {
        // The seed is edited before the splash runs, so the flags the splash reads include this
        // one.
        FilmTest.seed().getAsJsonObject("h5").addProperty(flag, true);
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        WelcomeActivity w = launch(WelcomeActivity.class, null);
        StartAppTest.splash(w);
        // Each test passes one of these two flags, so the wait ends once the app has read either
        // of them.
        waitFor(() -> H5Manager.FilmDetailIsH5() || H5Manager.CodePayIsH5());
        return next(w, MainActivity.class);
    }

    static WebView web(FragmentActivity a) {
        // Idling lets the activity attach its H5Fragment before the fragment's WebView is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return frag(a, H5Fragment.class).getWebView();
    }

    @Test
    public void nativeDetailShowsTheFilmItsStillsTrailerAndBuyButton() {
        FilmDetailActivity d = detail(main());
        for (String s : new String[]{"星河远航", "8.7", "林远", "陈默/许安然", "科幻/冒险", "中国大陆", "Voyage of Stars"})
            assertTrue(s, shows(d, s));
        TextView desc = (TextView) d.findViewById(R.id.tv_film_desc);
        assertEquals("宇航员在远航途中失去联络，只能依靠一艘老旧飞船返回地球。", desc.getText().toString());
        // Tapping the description lifts its line limit.
        desc.performClick();
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.lay_pic)).getChildCount());

        d.findViewById(R.id.play_btn).performClick();
        // The trailer URL is the picture host followed by the film's path.
        assertEquals(Api.HOST_PIC + "film/F001/trailer.mp4", started(d, VideoPlayActivity.class).getStringExtra("video_url"));
        d.findViewById(R.id.tv_select_session).performClick();
        // Session choice receives the whole film object, checked here by its code.
        assertEquals("F001", ((Film) started(d, SelectSessionActivity.class).getSerializableExtra("film")).getFilmCode());
        d.findViewById(R.id.rl_film_detail_photo).performClick();
        PhotoListActivity photos = next(d, PhotoListActivity.class);
        assertEquals(3, ((GridView) photos.findViewById(R.id.gv_photo)).getAdapter().getCount());
    }

    /** Share tapped while the detail is not there (it failed to load) does nothing and does not crash. */
    @Test
    public void shareWithoutTheDetailDoesNotCrash() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        // F999 is a code the server does not know, so the detail fails to load and shows the retry
        // text.
        Intent i = new Intent().putExtra("filmCode", "F999");
        FilmDetailActivity d = launch(FilmDetailActivity.class, i);
        assertTrue(shows(d, "加载失败，点击重试"));
        d.findViewById(R.id.title_right).performClick();
        // No share popup is shown when the detail failed to load.
        assertNull(ShareTest.pop());
    }

    @Test
    public void h5DetailLoadsTheFilmPageAndItsBuyButtonOpensSessionChoice() throws Exception {
        MainActivity main = startWithH5("filmDetailIsH5");
        waitFor(() -> shows(main, "星河远航"));
        main.findViewById(R.id.rl_movie_detail).performClick();
        Intent in = started(main, FilmDetailActivityH5.class);
        // The intent the main screen started is built into the H5 detail activity by hand.
        FilmDetailActivityH5 d = Robolectric.buildActivity(FilmDetailActivityH5.class, in).setup().get();
        // The page URL carries the chosen cinema and then the film code as query parameters.
        assertEquals(Api.H5_FILM_DETAIL + "?cinemaCode=C001&filmCode=F001", Shadows.shadowOf(web(d)).getLastLoadedUrl());
        d.findViewById(R.id.tv_next).performClick(); // the film may not be there yet: fetched first
        // peek leaves the started intent in the queue, so started() can still read it.
        waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
        assertEquals("星河远航", ((Film) started(d, SelectSessionActivity.class).getSerializableExtra("film")).getFilmName());
    }

    @Test
    public void sessionChoiceListsTheFilmsShowsAndAShowOpensSeatSelection() {
        login();
        FilmDetailActivity d = detail(main());
        d.findViewById(R.id.tv_select_session).performClick();
        SelectSessionActivity s = next(d, SelectSessionActivity.class);
        // The expected values come from the same request the screen makes, for cinema C001 and
        // film F001.
        JSONObject data = JSON.parseObject(post(Api.FILM_SHOWS2, FilmTest.params("cinemaCode", "C001", "filmCode", "F001")))
                .getJSONObject("resultData");
        // showDate is a comma-separated list, and its first date is also the key of that day's
        // shows.
        String date = data.getString("showDate").split(",")[0];
        JSONObject show = data.getJSONObject("shows").getJSONArray(date).getJSONObject(0);
        assertTrue(shows(s, data.getString("showDateView").split(",")[0]));
        ListView lv = (ListView) s.findViewById(R.id.lv_time_table);
        // The list holds one row for each show on the first date.
        waitFor(() -> lv.getAdapter().getCount() == data.getJSONObject("shows").getJSONArray(date).size());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        SelectSeatActivity seat = next(s, SelectSeatActivity.class);
        // The seat screen shows the film name with its language and format, the hall name with
        // "银幕", and the start time.
        assertTrue(shows(seat, "星河远航(国语3D)"));
        assertTrue(shows(seat, show.getString("hallName") + "银幕"));
        assertTrue(shows(seat, show.getString("startTime")));
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndTheTipWhenOffline() throws Exception {
        login();
        MainActivity main = startWithH5("codePayIsH5");
        main.findViewById(R.id.rb_me).performClick();
        main.findViewById(R.id.ll_qrcode).performClick();
        Intent in = started(main, H5Activity.class);
        // The page is launched from a copy, leaving the original intent for the offline launch.
        H5Activity page = launch(H5Activity.class, new Intent(in));
        assertTrue(shows(page, "星光影城(国贸店)"));
        // The page URL carries the logged-in member's code and the chosen cinema code.
        assertEquals(Api.H5_CODE_PAY + "?memberCode=M0001&cinemaCode=C001", Shadows.shadowOf(web(page)).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the next launch sets its WebView to read the cache first.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        H5Activity offline = launch(H5Activity.class, in);
        WebView wv = web(offline);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, wv.getSettings().getCacheMode());
        assertNotNull(Shadows.shadowOf(wv).getWebViewClient());
        // An error reported for the page's own URL replaces the page with the retry text.
        Shadows.shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_INTERNET_DISCONNECTED", in.getStringExtra("url"));
        assertTrue(shows(offline, "加载失败，点击重试"));
    }

    /** A failed image leaves the loaded page shown; the page comes back when the system recreates the screen. */
    @Test
    public void webPageStaysShownOnAFailedImageAndWhenRecreated() {
        String url = server.baseUrl() + "/pic/page.html";
        Intent in = new Intent().putExtra(H5Activity.URL, url).putExtra(H5Activity.TITLE, "页面");
        // Setting the class gives the intent a component for building the activity directly.
        in.setClass(RuntimeEnvironment.getApplication(), H5Activity.class);
        org.robolectric.android.controller.ActivityController<H5Activity> c = Robolectric.buildActivity(H5Activity.class, in).setup();
        WebView wv = web(c.get());
        // Every method of this request returns false, so isForMainFrame() reports a subresource
        // such as an image.
        android.webkit.WebResourceRequest image = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class}, (p, m, a) -> false);
        android.webkit.WebViewClient client = Shadows.shadowOf(wv).getWebViewClient();
        client.onPageStarted(wv, url, null);
        // The error comes between the page's start and finish, as a failed image would.
        client.onReceivedError(wv, image, null);
        client.onPageFinished(wv, url);
        assertFalse(shows(c.get(), "加载失败"));
        c.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Each fragment after recreation is cast to H5Fragment, and its WebView must have loaded
        // the same URL again.
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments())
            assertEquals(url, Shadows.shadowOf(((H5Fragment) f).getWebView()).getLastLoadedUrl());
    }
}
