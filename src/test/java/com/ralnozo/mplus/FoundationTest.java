/*
 * Tests of the network layer (RequestUtils), JSON reading (JSONUtils) and activity startup. call()
 * sends one request and waits until either callback fires, returning the data and the message in a
 * two-slot array. The first test shows that success is reported only for resultCode "0". A server
 * refusal gives a plain message, while a transport error gives one starting with "error:". The
 * JSON test covers resultData as an object, a string, an array and a list under a key, and the
 * last test checks how extras are handled at startup.
 */
package com.ralnozo.mplus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.bean.Cinema;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.ui.activity.FilmDetailActivityH5;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.RequestUtils;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer, JSON reading and the base activity's life cycle that every screen rests on. */
public class FoundationTest extends AppTest {

    /**
     * Slot 0 holds success data and slot 1 the failure message. An array is used because the
     * anonymous callback can only write through an effectively final reference.
     */
    private static String[] call(String url, Map<String, String> params) {
        final String[] got = new String[2];
        RequestUtils.executeRequest(url, params, new CallbackListener() {
            @Override public void onSuccess(String data) { got[0] = data; }
            @Override public void onFailure(String message) { got[1] = message; }
        });
        waitFor(() -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void successOnlyOnResultCodeZeroServerRefusalAndTransportErrorTold() {
        Map<String, String> p = new HashMap<>();
        p.put("memberPhone", PHONE);
        p.put("memberPassword", PASSWORD);
        // The login must still succeed with a null value in the parameter map.
        p.put("cinemaCode", null);
        String[] ok = call(Api.MEMBER_LOGIN, p);
        assertNull(ok[1]);
        assertEquals("0", JSONUtils.getString(ok[0], "resultCode"));

        // A wrong password makes the server answer with a non-zero result, which must reach
        // onFailure with a message.
        p.put("memberPassword", "wrong-1");
        String[] refused = call(Api.MEMBER_LOGIN, p);
        assertNull(refused[0]);
        assertFalse(refused[1].isEmpty());
        assertFalse(refused[1].startsWith("error:"));

        // Port 1 on loopback refuses the connection, so the failure comes from the transport and
        // carries the "error:" prefix.
        String[] down = call("http://127.0.0.1:1/app-api/app/member/login", p);
        assertNull(down[0]);
        assertTrue(down[1].startsWith("error:"));
    }

    @Test
    public void jsonUtilsReadsEachResultDataShape() {
        String object = "{\"resultCode\":\"0\",\"resultDesc\":\"\",\"resultData\":{\"memberCode\":\"M9\"}}";
        // string2Bean2 and getString2 read inside resultData, while getString reads a top-level
        // key.
        assertEquals("M9", JSONUtils.string2Bean2(object, User.class).getMemberCode());
        assertEquals("M9", JSONUtils.getString2(object, "memberCode"));
        String string = "{\"resultCode\":\"0\",\"resultDesc\":\"\",\"resultData\":\"1234\"}";
        assertEquals("1234", JSONUtils.getString(string, "resultData"));
        String array = "{\"resultCode\":\"0\",\"resultDesc\":\"\",\"resultData\":[{\"cinemCode\":\"C1\"},{\"cinemCode\":\"C2\"}]}";
        List<Cinema> cinemas = JSONUtils.string2Array2(array, Cinema.class);
        assertEquals("C2", cinemas.get(1).getCinemCode());
        String list = "{\"resultCode\":\"0\",\"resultDesc\":\"\",\"resultData\":{\"hasNext\":false,\"orders\":[{\"cinemCode\":\"C3\"}]}}";
        assertEquals("C3", JSONUtils.string2Array(JSONUtils.getString2(list, "orders"), Cinema.class).get(0).getCinemCode());
        // A key missing from resultData yields an empty list, not an exception.
        assertTrue(JSONUtils.string2Array(JSONUtils.getString2(list, "missing"), Cinema.class).isEmpty());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void extrasAreReadBeforeTheViewsAreBuiltAndSkippedWhenAbsent() {
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
        Intent i = new Intent();
        i.putExtra("filmCode", "F001");
        FilmDetailActivityH5 detail = launch(FilmDetailActivityH5.class, i);
        WebView web = webView(detail.getWindow().getDecorView());
        assertNotNull(web);
        // The loaded URL carries the filmCode extra, so the extra was read before the page was
        // built.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("filmCode=F001"));

        // With no intent extras, the activity must stay open.
        LoginActivity login = launch(LoginActivity.class, null);
        assertFalse(login.isFinishing());
    }
}
