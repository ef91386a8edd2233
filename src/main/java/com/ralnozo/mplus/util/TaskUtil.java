package com.ralnozo.mplus.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on a background thread, optionally followed by a step on the main thread.
 */
public class TaskUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface BackFore {
        /** Runs on a worker thread. */
        void onBack();

        /** Runs on the main thread after onBack has returned. */
        void onFore();
    }

    public static void back(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void backFore(final BackFore backFore) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    backFore.onBack();
                } catch (Exception e) {
                    L.e("TaskUtil onBack: " + e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        backFore.onFore();
                    }
                });
            }
        });
    }
}
