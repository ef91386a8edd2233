/*
 * Overrides onScrollChanged so that, after ScrollView's own handling, the new and old offsets and
 * the view itself are passed to the one registered listener.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class ObservableScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; each set replaces it, and null stops the reports.
     */
    private ScrollViewListener mListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The call passes this view, so one listener can serve several scroll views.
        if (mListener != null) mListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
