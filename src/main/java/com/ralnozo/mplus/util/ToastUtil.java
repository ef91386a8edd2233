/*
 * Checks whether the caller is on the main looper and then either shows the toast at once or posts
 * it to the main looper; the resource-id and String overloads both end in the CharSequence method.
 */
package com.ralnozo.mplus.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.mplus.manager.AppContext;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtil {


    public static void show(final CharSequence text) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(int resId) {
        // The resource text is looked up through the application context, so this overload also
        // works with no activity on screen.
        show(AppContext.getInstance().getText(resId));
    }

    public static void showToast(String text) {
        show(text);
    }
}
