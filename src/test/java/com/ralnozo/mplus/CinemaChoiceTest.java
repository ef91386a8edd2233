/*
 * Changes city and cinema from the film tab title and from a bare cinema picker, with the located
 * city set through system properties. A test locates the app by setting those properties, picks
 * rows by their text, and then checks the saved choice, each tab's title and a reload of the
 * coming-soon list. The properties are cleared after each test so later tests are not located.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.ui.activity.HomeSeletCiteActivity;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.ui.fragment.FilmRightFragment;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing cinema and city from the tab titles, with the location stand-in placed in Shanghai. */
public class CinemaChoiceTest extends AppTest {

    /**
     * Sets the located city, code and coordinates that these tests expect the app's location
     * lookup to report.
     */
    private static void locateIn(String city, String code, String lat, String lng) {
        System.setProperty("mplus.city", city);
        System.setProperty("mplus.cityCode", code);
        System.setProperty("mplus.lat", lat);
        System.setProperty("mplus.lng", lng);
    }

    @After
    public void unlocate() {
        // Cleared after every test so the located city does not carry over to later tests.
        for (String k : new String[]{"mplus.city", "mplus.cityCode", "mplus.lat", "mplus.lng"}) System.clearProperty(k);
    }

    /** Taps the row of the list that shows the text. */
    private static void pick(Activity a, int listId, String text) {
        ListView lv = (ListView) a.findViewById(listId);
        // Waits until the list has rows and is visible, because the screen fills it only after its
        // data arrive.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getVisibility() == View.VISIBLE);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains(text)) {
                // Clicks with the row index as the id; if no row shows the text the method fails
                // with an AssertionError.
                lv.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in " + a.getClass().getSimpleName());
    }

    /**
     * Returns the film's care count in the adapter's data, or -1 while the film is not yet loaded.
     */
    private static int care(RecyclerView films, String filmCode) {
        for (Object f : ((com.ralnozo.mplus.ui.adapter.FilmAdapter) films.getAdapter()).getDataSet())
            if (filmCode.equals(((Film) f).getFilmCode())) return ((Film) f).getFilmCare();
        return -1;
    }

    @Test
    public void changeCityAndCinemaFromTheFilmTabTitle() {
        login();
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        MainActivity m = launch(MainActivity.class, null);
        View film = MainTabsTest.tab(m, 0).getView();
        film.findViewById(R.id.title_tab_right).performClick();
        settle();
        // Finds the coming-soon list inside the fragment that the right title tab opened.
        RecyclerView coming = null;
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof FilmRightFragment) coming = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
        RecyclerView soon = coming;
        waitFor(() -> care(soon, "F004") >= 0);
        // Records the count before following the film through the API; the screen shows the new
        // count only after it loads again.
        int before = care(soon, "F004");
        Map<String, String> p = new HashMap<>();
        p.put("memberCode", GloableParams.getMemberCode());
        p.put("cinemaCode", "C001");
        p.put("filmCode", "F004");
        p.put("flag", "0");
        post(com.ralnozo.mplus.api.Api.FILM_ATTENTION, p);

        locateIn("上海", "310100", "31.23", "121.47");
        film.findViewById(R.id.title_left).performClick();
        SelectCinemaActivity sel = next(m, SelectCinemaActivity.class);
        // The picker reports that the saved city differs from the located one.
        assertEquals("当前城市不是定位城市", lastToast()); // located although the permission was already granted
        // The list first shows the cinemas of the saved city.
        waitFor(() -> shows(sel, "星光影城(中关村店)"));
        sel.findViewById(R.id.title_left).performClick();
        // Only peeks at the request, so next can still take the same started intent.
        ShadowActivity.IntentForResult req = shadowOf(sel).peekNextStartedActivityForResult();
        assertEquals(SelectCinemaActivity.LOCAL_CITY_TAG, req.requestCode);
        HomeSeletCiteActivity city = next(sel, HomeSeletCiteActivity.class);
        // Sets the caller so that the city screen is seen as started from the cinema picker.
        shadowOf(city).setCallingActivity(sel.getComponentName());
        pick(city, R.id.lv_city, "上海");
        // Hands the city's result back to the cinema picker, which switches its title to the new
        // city.
        shadowOf(sel).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("上海", ((TextView) sel.findViewById(R.id.tv_cinema)).getText().toString());
        // Choosing a cinema in the new city saves the choice and closes the picker.
        pick(sel, R.id.lv_cinema, "星光影城(陆家嘴店)");
        settle();
        assertTrue(sel.isFinishing());

        // The city code, city name and cinema code are all saved.
        assertEquals("310100", SPUtils.get("city_code", ""));
        assertEquals("上海", SPUtils.get("city_name", ""));
        assertEquals("C003", SPUtils.get("cinema_code", ""));
        // Every one of the four tabs shows the new cinema in its title.
        int[] tabs = {R.id.rb_movie, R.id.rb_round, R.id.rb_near, R.id.rb_heart};
        for (int i = 0; i < tabs.length; i++) {
            m.findViewById(tabs[i]).performClick();
            settle();
            assertEquals("tab " + i, "星光影城(陆家嘴店)", ((TextView) MainTabsTest.tab(m, i).getView().findViewById(R.id.tv_cinema)).getText().toString());
        }
        // The count rising by one shows that the coming-soon list loaded again for the new cinema.
        waitFor(() -> care(soon, "F004") == before + 1); // the coming-soon list reloaded too
    }

    @Test
    public void withNoCityTheLocatedCityIsNamedAndACityIsAskedFor() {
        // With no saved city, the located city is the only one the picker can name.
        locateIn("上海", "310100", "31.23", "121.47");
        SelectCinemaActivity sel = launch(SelectCinemaActivity.class, null);
        assertEquals("上海", ((TextView) sel.findViewById(R.id.tv_cinema)).getText().toString());
        // The picker asks for a city instead of loading forever.
        assertTrue(shows(sel, "请选择城市")); // not an endless "loading"
    }
}
