package com.ralnozo.mplus.util;

import android.util.Log;

/**
 * Log shortcuts with the app's tag.
 */
public class L {

    private static final String TAG = "mplus";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
