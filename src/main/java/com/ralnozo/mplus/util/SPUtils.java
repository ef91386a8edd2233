/*
 * Reads and writes typed values in one private preferences file, through either the app context or
 * a given one. put picks the editor method from the value's runtime class, and get picks the
 * getter from the default's class.
 */
package com.ralnozo.mplus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnozo.mplus.manager.AppContext;

/**
 * Values kept in the app's one SharedPreferences file. The type of the default value decides
 * how a value is read.
 */
public class SPUtils {

    private static final String FILE_NAME = "mplus_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        put(AppContext.getInstance(), key, object);
    }

    /**
     * Boolean, Integer, Long and Float keep their type, and null removes the key. Anything else is
     * stored as its toString text, so a Double can only be read back as a string.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        return get(AppContext.getInstance(), key, defaultObject);
    }

    /**
     * The default must match the stored type: reading a stored int with a String default throws
     * ClassCastException. A null default reads a string and returns null when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
