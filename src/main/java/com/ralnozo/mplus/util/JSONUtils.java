package com.ralnozo.mplus.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson helpers. The "2" forms and getInt work inside the envelope's "resultData".
 * Nothing here throws: bad or missing input gives null (beans, strings), 0 or an empty list.
 */
public class JSONUtils {

    private static final String RESULT_DATA = "resultData";

    public static String getString(String json, String key) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject o = JSON.parseObject(json);
            return o == null ? null : o.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString2(String json, String key) {
        return getString(getString(json, RESULT_DATA), key);
    }

    public static int getInt(String json, String key) {
        String value = getString2(json, key);
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return new java.math.BigDecimal(value.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static <T> T string2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T string2Bean2(String json, Class<T> clazz) {
        return string2Bean(getString(json, RESULT_DATA), clazz);
    }

    public static <T> List<T> string2Array(String json, Class<T> clazz) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseArray(json, clazz);
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> string2Array2(String json, Class<T> clazz) {
        return string2Array(getString(json, RESULT_DATA), clazz);
    }
}
