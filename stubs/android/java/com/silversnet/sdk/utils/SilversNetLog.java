// Stand-in for the SilversNet payment vendor SDK (not the real one).
package com.silversnet.sdk.utils;

import android.util.Log;

public class SilversNetLog {
    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) Log.d("SilversNetSDK", msg);
    }
}
