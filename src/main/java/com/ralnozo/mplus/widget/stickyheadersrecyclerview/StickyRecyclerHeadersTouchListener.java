/*
 * Watches touches on the list, and when a single tap lifts over a header rect that the decoration
 * recorded in its last draw, it claims the gesture so the row beneath gets no click.
 */
package com.ralnozo.mplus.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Keeps a tap on a drawn sticky header from reaching the row beneath it.
 */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    private final StickyRecyclerHeadersDecoration mDecor;
    private final GestureDetector mTapDetector;

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        mDecor = decor;
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // On the lift the detector returns what onSingleTapUp answered; true makes the list
        // intercept and cancel the child's touch, and all other events pass through.
        return mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
