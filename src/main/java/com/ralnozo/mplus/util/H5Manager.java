package com.ralnozo.mplus.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnozo.mplus.api.Api;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Which screens are web pages. Api.H5_TAG serves a plain JSON object, e.g.
 * {"filmDetailIsH5":false,"toNeatIsH5":false,"toActivityIsH5":false,"codePayIsH5":false}.
 * The last reply that could be read is kept under SP "h5_flags" and read on each question; a
 * flag that is missing or was never read answers false (the native screen).
 */
public class H5Manager {

    private static final String SP_KEY = "h5_flags";
    private static final String FILM_DETAIL = "filmDetailIsH5";
    private static final String TO_NEAT = "toNeatIsH5";
    private static final String TO_ACTIVITY = "toActivityIsH5";
    private static final String CODE_PAY = "codePayIsH5";

    public static void upDataH5Manager() {
        TaskUtil.back(new Runnable() {
            @Override
            public void run() {
                String body = fetch(Api.H5_TAG);
                if (parse(body) != null) {
                    SPUtils.put(SP_KEY, body.trim());
                } else {
                    L.e("H5Manager: no flags from " + Api.H5_TAG);
                }
            }
        });
    }

    private static String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            try {
                return new String(FileUtils.readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static JSONObject parse(String body) {
        if (TextUtils.isEmpty(body)) return null;
        try {
            return JSON.parseObject(body.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isH5(String key) {
        JSONObject o = parse((String) SPUtils.get(SP_KEY, ""));
        if (o == null) return false;
        try {
            return o.getBooleanValue(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean FilmDetailIsH5() {
        return isH5(FILM_DETAIL);
    }

    public static boolean toNeatIsH5() {
        return isH5(TO_NEAT);
    }

    public static boolean toActivityIsH5() {
        return isH5(TO_ACTIVITY);
    }

    public static boolean CodePayIsH5() {
        return isH5(CODE_PAY);
    }
}
