/*
 * onInterceptTouchEvent records where each gesture starts; once a move passes the touch slop
 * mostly sideways, it declines to intercept for the rest of that gesture, so the child keeps the
 * drag. All other events go to SwipeRefreshLayout's own interception, so vertical pulls still
 * refresh.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags to its children (pagers, banners, cover flows).
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The platform's scaled distance a finger must move before the motion counts as a drag.
     */
    private final int mTouchSlop;
    private float mStartX, mStartY;
    /**
     * Set when the current gesture has been judged sideways; cleared at down, up and cancel.
     */
    private boolean mHorizontalDrag;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Each new gesture is judged afresh.
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sideways, the gesture stays with the child even if it later turns vertical.
                if (mHorizontalDrag) return false;
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // With a slop of 24, a move of dx 30, dy 10 counts as sideways; dx 30, dy 40 goes
                // to the refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        // Down events and moves not yet judged sideways go to SwipeRefreshLayout's interception.
        return super.onInterceptTouchEvent(ev);
    }
}
