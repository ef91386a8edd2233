/*
 * Converts dp and sp sizes to pixels with the display metrics of the given or application context.
 */
package com.ralnozo.mplus.util;

import android.content.Context;
import android.util.TypedValue;

import com.ralnozo.mplus.manager.AppContext;

public class DensityUtils {

    public static int dp2px(float dpVal) {
        return dp2px(AppContext.getInstance(), dpVal);
    }

    public static int dp2px(Context context, float dpVal) {
        // The cast truncates, e.g. 3.5 dp at density 1.5 gives 5.25, so 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }
}
