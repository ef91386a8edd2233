/*
 * Reads the screen's width and height in pixels from the display metrics of the application
 * resources that AppContext holds.
 */
package com.ralnozo.mplus.util;

import com.ralnozo.mplus.manager.AppContext;

public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
