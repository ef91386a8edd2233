/*
 * Tests how a view link reaching the app is handled, and the debug settings screen reached from
 * login. On a first launch the splash goes on to city choice and starts nothing for the link. Once
 * a cinema is chosen and a login saved, the splash restores the login, finishes, and starts the
 * linked screen with the link's parameter as an extra. open() checks that the manifest resolves
 * the link to the splash before launching it, and routed() searches the screens started so far.
 * The debug test saves a typed server URL and a flag to preferences, then checks a reopened debug
 * screen shows them again.
 */
package com.ralnozo.mplus;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnozo.mplus.ui.activity.DebugActivity;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.HomeSeletCiteActivity;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.WelcomeActivity;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links through the MLink stand-in, and the debug settings behind the login screen. */
public class DeepLinkDebugTest extends AppTest {

    /** The link as the system hands it to the app: resolved through the manifest to the launcher. */
    private static WelcomeActivity open(String link) {
        // ACTION_VIEW with the parsed URI makes resolution go through the manifest's intent
        // filters, matched on scheme and host.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving before launching makes the test fail here if the manifest stops matching the
        // link, instead of launching the splash directly and hiding that.
        assertEquals(WelcomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        // The same intent is launched, so the splash reads the link from getIntent().
        return launch(WelcomeActivity.class, i);
    }

    /** The screen the link opened, with the link's parameter (the splash may still start the main screen too). */
    private static Intent routed(Class<?> cls, String key, String value) {
        Intent found = null;
        // Empties the application's queue of started screens and keeps the last match, so a later
        // call only sees screens started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (cls.getName().equals(i.getComponent().getClassName()) && value.equals(i.getStringExtra(key))) found = i;
        assertNotNull(cls.getSimpleName() + " not opened with " + key, found);
        return found;
    }

    @Test
    public void aFilmLinkOpensTheFilmDetailAnyOtherTheMainScreenOnlyAfterTheFirstLaunch() {
        WelcomeActivity first = open("mplus://flimDetail?filmCode=F002");
        StartAppTest.splash(first);
        // Nothing else was started from the splash, so on a first launch the film link is dropped.
        next(first, HomeSeletCiteActivity.class); // the first launch goes on to city choice, no route
        assertNull(shadowOf(first).getNextStartedActivity());

        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        login();
        // Clearing the in-memory user lets the next assertion prove the splash reads the saved
        // login back in.
        GloableParams.user = null;
        WelcomeActivity w = open("mplus://flimDetail?filmCode=F002");
        assertTrue(w.isFinishing());
        assertNotNull(GloableParams.user); // the saved login is back before the link is routed
        // The routed intent is launched by hand, and the name loaded for F002 shows the extra
        // reached the film screen.
        FilmDetailActivity film = launch(FilmDetailActivity.class, routed(FilmDetailActivity.class, "filmCode", "F002"));
        waitFor(() -> shows(film, "城南旧事"));

        // Any other host goes to the main screen, carrying its own parameter.
        open("mplus://event?eventCode=E1");
        routed(MainActivity.class, "eventCode", "E1");
    }

    @Test
    public void debugSettingsAreSavedRestoredAndGoOnToCityChoice() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        MainActivity m = launch(MainActivity.class, null);
        m.findViewById(R.id.rb_me).performClick();
        settle();
        MainTabsTest.tab(m, 4).getView().findViewById(R.id.ll_head).performClick();
        LoginActivity login = next(m, LoginActivity.class);
        // The debug entry is the title's right-hand view, and it is visible on the login screen.
        assertTrue(login.findViewById(R.id.tv_right).isShown());
        login.findViewById(R.id.tv_right).performClick();
        DebugActivity d = next(login, DebugActivity.class);

        String typed = server.baseUrl() + "/app-api";
        Spinner url = (Spinner) d.findViewById(R.id.sp_url);
        // Settling after choosing the custom entry lets the spinner's selection listener run
        // before the URL is typed.
        url.setSelection(url.getCount() - 1); // "自定义"
        settle();
        ((EditText) d.findViewById(R.id.et_url)).setText(typed);
        ((Spinner) d.findViewById(R.id.sp_isOne)).setSelection(1);
        settle();
        d.findViewById(R.id.tv_ok).performClick();
        // Confirming stores the typed URL under "url" and the second choice of the flag spinner as
        // true under "isOne".
        assertEquals(typed, SPUtils.get("url", ""));
        assertEquals(true, SPUtils.get("isOne", false));
        HomeSeletCiteActivity city = next(d, HomeSeletCiteActivity.class);
        waitFor(() -> shows(city, "上海")); // the app still talks to its own host

        // The login screen is still alive under the debug screen, so its entry is tapped again to
        // reopen it.
        login.findViewById(R.id.tv_right).performClick();
        DebugActivity again = next(login, DebugActivity.class);
        Spinner url2 = (Spinner) again.findViewById(R.id.sp_url);
        // The reopened screen shows the saved custom URL as the spinner's selected text, so the
        // saved value is read back.
        assertEquals(typed, ((TextView) url2.getSelectedView()).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.sp_isOne)).getSelectedItemPosition());
        // Confirming again without changes keeps both saved values as they were.
        again.findViewById(R.id.tv_ok).performClick();
        assertEquals(typed, SPUtils.get("url", ""));
        assertEquals(true, SPUtils.get("isOne", false));
    }
}
