package com.ralnozo.mplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the activity tab; the listener gets each scroll change and works out from it
 * whether the foot of the content has been reached.
 */
public class TabActivityFragmentScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mListener;

    public TabActivityFragmentScrollView(Context context) {
        super(context);
    }

    public TabActivityFragmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) mListener.onScrollChanged(x, y, oldx, oldy);
    }
}
