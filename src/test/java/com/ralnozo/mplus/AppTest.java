package com.ralnozo.mplus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Base of the app's tests: the stand-in server on 127.0.0.1, the app's hosts pointed at it, helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    static {
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("mplus.api", server.baseUrl() + "/app-api");
        System.setProperty("mplus.pic", server.baseUrl() + "/pic/");
        System.setProperty("mplus.h5tag", server.baseUrl() + "/json/isH5.html");
        System.setProperty("mplus.pay", server.baseUrl() + "/pay");
    }

    @Before
    public void resetState() {
        server.reset();
        GloableParams.user = null;
        GloableParams.cinema = null;
        GloableParams.cinema_code = "";
        GloableParams.moneyBean = null;
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // ButterKnife's @OnClick ignores clicks until a posted runnable re-enables them (a static
        // flag); a test that ended before that runnable ran would leave every later click ignored.
        // Screens of earlier tests are never destroyed and stay registered on the default EventBus
        // (where every refresh event would make them reload too): each test gets a fresh one.
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and so Volley's deliveries) until the condition holds, or fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending requests come back: idles until the server has been quiet for a moment. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(40); } catch (InterruptedException ignored) { }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), i);
        if (!expected.getName().equals(i.getComponent().getClassName()))
            fail("started " + i.getComponent().getClassName() + ", expected " + expected.getName());
        return launch(expected, i);
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Every visible text of the view tree. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }

    /** A city and cinema saved as the first launch leaves them. */
    protected static void chooseCinema(String cityCode, String cityName, String cinemaCode, String cinemaName) {
        SPUtils.put("isFirst", false);
        SPUtils.put("city_code", cityCode);
        SPUtils.put("city_name", cityName);
        SPUtils.put("cinema_code", cinemaCode);
        SPUtils.put("cinema", cinemaName);
        GloableParams.cinema_code = cinemaCode;
        GloableParams.cinema = cinemaName;
    }

    /** Calls the API as the app does, outside any screen. */
    protected static String post(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes("UTF-8")); }
            try (InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                return b.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of the stand-in server's live state (reset before each test), for a test to read or edit. */
    protected static Object serverState(String name) {
        try {
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("db");
            f.setAccessible(true);
            Object db = f.get(server);
            java.lang.reflect.Field g = db.getClass().getDeclaredField(name);
            g.setAccessible(true);
            return g.get(db);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The test alone settles a payment at the stand-in pay gateway (billing is not rebuilt: the
     * stand-in itself never does), by reaching into the server's state.
     */
    @SuppressWarnings("unchecked")
    protected static void payAtGateway(String tradeNo) {
        try {
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("db");
            f.setAccessible(true);
            Object db = f.get(server);
            java.lang.reflect.Field g = db.getClass().getDeclaredField("gateway");
            g.setAccessible(true);
            synchronized (db) {
                com.google.gson.JsonObject o = ((Map<String, com.google.gson.JsonObject>) g.get(db)).get(tradeNo);
                assertNotNull("no gateway payment for " + tradeNo, o);
                o.addProperty("status", "paid");
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the seed member in and keeps the login as the app keeps it (SP "user" = the whole reply). */
    protected static User login() {
        Map<String, String> p = new java.util.HashMap<>();
        p.put("memberPhone", PHONE);
        p.put("memberPassword", PASSWORD);
        String reply = post(com.ralnozo.mplus.api.Api.MEMBER_LOGIN, p);
        SPUtils.put("user", reply);
        GloableParams.user = JSONUtils.string2Bean2(reply, User.class);
        return GloableParams.user;
    }
}
