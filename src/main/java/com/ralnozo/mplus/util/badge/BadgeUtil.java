/*
 * setBadgeCount clamps the count, stores it through SPUtils and then broadcasts it with the app's
 * package name and the class name of its launch activity; resetBadgeCount is setBadgeCount with 0.
 */
package com.ralnozo.mplus.util.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralnozo.mplus.util.SPUtils;

/**
 * The launcher icon's unread count: stored under "badge_count" and announced with the
 * BADGE_COUNT_UPDATE broadcast that many launchers read.
 */
public class BadgeUtil {

    private static final String KEY_COUNT = "badge_count";

    public static void setBadgeCount(Context context, int count, int iconResId) {
        // A negative count is stored and sent as 0.
        count = Math.max(0, count);
        SPUtils.put(context, KEY_COUNT, count);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent or no component, the class-name extra is left out and only the
        // count and package name are sent.
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        // Sets the stored and broadcast count to zero.
        setBadgeCount(context, 0, iconResId);
    }
}
