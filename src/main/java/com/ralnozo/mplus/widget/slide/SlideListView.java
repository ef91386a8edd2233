/*
 * Sees every touch in dispatchTouchEvent before the list does. On a down it finds the row and the
 * sides that row may open; on a move it chooses between vertical scrolling and a sideways slide;
 * on up it snaps the slid row open or shut. While a row slides, the list gets a cancel in place of
 * the gesture, and the SwipeRefreshLayout, if set, is disabled and then restored. mOpenItem holds
 * the one open row: a down anywhere but on its uncovered back view closes it and swallows the rest
 * of that gesture.
 */
package com.ralnozo.mplus.widget.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows (made by SlideBaseAdapter) can be swiped sideways to uncover their back
 * views, for example a delete button. One row is open at a time; a touch elsewhere closes it.
 */
public class SlideListView extends ListView {
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    /**
     * NONE by default, so no row slides until setSlideMode chooses a side.
     */
    private SlideMode mSlideMode = SlideMode.NONE;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Enabled state of the refresh layout before the slide, restored when the slide ends.
     */
    private boolean mRefreshWasEnabled;
    private SlideBaseAdapter mSlideAdapter;
    private ListAdapter mObservedAdapter;
    private final int mTouchSlop;
    /**
     * mStartX is where the slide began, so the front moves from 0 instead of jumping by the touch
     * slop.
     */
    private float mDownX, mDownY, mStartX;
    private ItemLayout mTouchItem, mOpenItem;
    /**
     * mIgnore swallows the rest of a gesture whose down only closed the open row. mScrolling rules
     * out a slide for the rest of a vertical drag.
     */
    private boolean mAllowLeft, mAllowRight, mSliding, mScrolling, mIgnore;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A row view is bound to other data after a change, so it must not stay open.
            if (mOpenItem != null) mOpenItem.slideTo(0);
            mOpenItem = null;
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pull-to-refresh around this list, held off while a row is swiped; null for none. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setSlideMode(SlideMode slideMode) {
        mSlideMode = slideMode;
        if (slideMode == SlideMode.NONE) closeOpenedItem();
    }

    public void closeOpenedItem() {
        if (mOpenItem != null) mOpenItem.slideTo(0);
        mOpenItem = null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this list, so its changes can no longer close rows of
        // the new one.
        if (mObservedAdapter != null) mObservedAdapter.unregisterDataSetObserver(mObserver);
        // Registered before the list's own observer, so it is told after the list.
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        mObservedAdapter = adapter;
        super.setAdapter(adapter);
        mSlideAdapter = adapter instanceof SlideBaseAdapter ? (SlideBaseAdapter) adapter : null;
        // Row views are rebuilt for the new adapter, so no open row is carried over.
        mOpenItem = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSliding = mScrolling = mIgnore = false;
                // itemAt also sets mAllowLeft and mAllowRight for this row.
                mTouchItem = itemAt(x, y);
                if (mOpenItem != null) {
                    // A touch on the uncovered back view of the open row goes to that view.
                    if (mTouchItem != mOpenItem || !mOpenItem.isOnBack(x - mOpenItem.getLeft())) {
                        closeOpenedItem();
                        mIgnore = true;
                        return true;
                    }
                    // The touch goes to the back view as a normal list touch, and with no touched
                    // item no slide can start.
                    mTouchItem = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIgnore) return true;
                if (!mSliding && !mScrolling && mTouchItem != null) {
                    float dx = x - mDownX, dy = y - mDownY;
                    // Vertical movement wins ties and, once chosen, holds for the rest of the
                    // gesture. A slide needs the slop and a back view on the uncovered side: a
                    // negative dx drags the front left and uncovers the right back.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        mScrolling = true;
                    } else if (Math.abs(dx) > mTouchSlop && (dx < 0 ? mAllowRight : mAllowLeft)) {
                        startSliding(ev, x);
                    }
                }
                if (mSliding) {
                    // The offset is clamped between minus the right back's width and the left
                    // back's width, each 0 when that side is not allowed. For example, with a 120
                    // px right back, a drag of -200 stops at -120.
                    float offset = x - mStartX;
                    offset = Math.max(mAllowRight ? -mTouchItem.backWidth(false) : 0, offset);
                    offset = Math.min(mAllowLeft ? mTouchItem.backWidth(true) : 0, offset);
                    mTouchItem.slideTo(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIgnore) {
                    mIgnore = false;
                    return true;
                }
                if (mSliding) {
                    mSliding = false;
                    finishSliding();
                    return true;
                }
                break;
        }
        // Gestures that are not slides reach the list unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private void startSliding(MotionEvent ev, float x) {
        mSliding = true;
        mStartX = x;
        if (mSwipeRefreshLayout != null) {
            mRefreshWasEnabled = mSwipeRefreshLayout.isEnabled();
            mSwipeRefreshLayout.setEnabled(false);
        }
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // The row press and any item click are called off.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void finishSliding() {
        float offset = mTouchItem.getOffset();
        float target = 0;
        // A row snaps open only past half its back's width: with a 120 px right back, offset -61
        // opens and -60 closes.
        if (offset < 0 && -offset > mTouchItem.backWidth(false) / 2f) {
            target = -mTouchItem.backWidth(false);
        } else if (offset > 0 && offset > mTouchItem.backWidth(true) / 2f) {
            target = mTouchItem.backWidth(true);
        }
        mTouchItem.slideTo(target);
        // Only a row left open is remembered, so the next down elsewhere closes it.
        mOpenItem = target != 0 ? mTouchItem : null;
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setEnabled(mRefreshWasEnabled);
    }

    private ItemLayout itemAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        // With the list's mode NONE or no row under the touch, nothing can slide.
        if (position == INVALID_POSITION || mSlideMode == SlideMode.NONE) return null;
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof ItemLayout)) return null;
        ItemLayout item = (ItemLayout) child;
        SlideMode rowMode = SlideMode.BOTH;
        // Headers shift list positions. Positions outside the adapter keep BOTH, so for them only
        // the list mode and the back widths decide.
        int adapterPosition = position - getHeaderViewsCount();
        if (mSlideAdapter != null && adapterPosition >= 0 && adapterPosition < mSlideAdapter.getCount()) {
            rowMode = mSlideAdapter.getSlideModeInPosition(adapterPosition);
        }
        // A side needs the list mode, the row mode and a back view of nonzero laid-out width.
        mAllowLeft = allows(mSlideMode, SlideMode.LEFT) && allows(rowMode, SlideMode.LEFT) && item.backWidth(true) > 0;
        mAllowRight = allows(mSlideMode, SlideMode.RIGHT) && allows(rowMode, SlideMode.RIGHT) && item.backWidth(false) > 0;
        return item;
    }

    private static boolean allows(SlideMode mode, SlideMode side) {
        return mode == SlideMode.BOTH || mode == side;
    }

    /** A row: the front view over its left and right back views. */
    static class ItemLayout extends FrameLayout {
        private View mFront, mLeftBack, mRightBack;

        ItemLayout(Context context) {
            super(context);
        }

        /**
         * Keeps the back view's own width at full row height against its edge, hidden until a
         * slide uncovers it.
         */
        void setBack(View back, boolean left) {
            ViewGroup.LayoutParams src = back.getLayoutParams();
            int width = src != null ? src.width : LayoutParams.WRAP_CONTENT;
            LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT, left ? Gravity.LEFT : Gravity.RIGHT);
            back.setVisibility(INVISIBLE);
            addView(back, lp);
            if (left) mLeftBack = back;
            else mRightBack = back;
        }

        /**
         * Added last, so it draws over the back views.
         */
        void setFront(View front) {
            mFront = front;
            addView(front);
        }

        int backWidth(boolean left) {
            View back = left ? mLeftBack : mRightBack;
            // Returns 0 before layout, which also blocks sliding to that side.
            return back == null ? 0 : back.getWidth();
        }

        float getOffset() {
            return mFront.getTranslationX();
        }

        /**
         * Only the front moves; the back views stay in place and are shown only on the side being
         * uncovered.
         */
        void slideTo(float offset) {
            mFront.setTranslationX(offset);
            if (mLeftBack != null) mLeftBack.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            if (mRightBack != null) mRightBack.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }

        boolean isOnBack(float x) {
            float offset = getOffset();
            // x is relative to the row. With offset -120 on a 1080 px row, the right back covers x
            // >= 960; with a positive offset, the left back covers x <= offset.
            return offset < 0 ? x >= getWidth() + offset : x <= offset;
        }
    }
}
