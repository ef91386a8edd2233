/*
 * When setEnableScroll(false) is set, both touch overrides return false without calling ViewPager,
 * so finger swipes are neither intercepted nor handled; setCurrentItem does not go through touch
 * handling.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by finger can be turned off; setCurrentItem still works.
 */
public class XViewPager extends ViewPager {
    private boolean mEnableScroll = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled, the pager never takes touches from its children, so taps and gestures inside
        // its pages still reach them.
        return mEnableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling ViewPager means a drag cannot page the pager while it is
        // disabled.
        return mEnableScroll && super.onTouchEvent(ev);
    }
}
