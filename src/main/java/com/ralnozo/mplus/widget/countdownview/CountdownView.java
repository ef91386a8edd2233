/*
 * Counts down from a number of milliseconds with a CountDownTimer that ticks once a second, writes
 * the time left into this TextView, and calls the end listener when it reaches zero. start cancels
 * any running timer first, so only one timer is live at a time. stop and detaching from the window
 * cancel the timer without calling the listener.
 */
package com.ralnozo.mplus.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss (mm:ss under an hour) and tells a listener when it reaches zero.
 */
public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer mTimer;
    private OnCountdownEndListener mListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from millis. A value of zero or less does nothing.
     */
    public void start(long millis) {
        // Cancelling first makes a second start replace the running countdown instead of leaving
        // two timers that both write the text.
        stop();
        if (millis <= 0) return;
        show(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                // Cleared before the listener runs, so a stop or start from the listener finds no
                // timer left to cancel.
                mTimer = null;
                if (mListener != null) mListener.onEnd(CountdownView.this);
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so 1 ms left shows 00:01 and 00:00 appears only in onFinish.
        // For example, 3,600,500 ms gives 3601 s and h = 1, shown as 01:00:01.
        long s = (millis + 999) / 1000;
        long h = s / 3600;
        if (h > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", h, s % 3600 / 60, s % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
        }
    }
}
