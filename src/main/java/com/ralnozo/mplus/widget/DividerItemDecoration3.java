/*
 * The constructor takes the divider drawable from the theme's listDivider attribute, or a light
 * grey ColorDrawable when the theme has none. getItemOffsets reserves size() pixels after every
 * item, below it or to its right, and onDraw paints the divider into that gap for each child on
 * screen. An orientation other than LinearLayoutManager.VERTICAL is handled as horizontal.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows (orientation 1, vertical list) or the
 * columns (orientation 0, horizontal list) of a RecyclerView.
 */
public class DividerItemDecoration3 extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration3(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        // A ColorDrawable has no intrinsic size, so with this fallback size() uses its 1-pixel
        // minimum.
        mDivider = divider != null ? divider : new ColorDrawable(0xFFE0E0E0);
        mOrientation = orientation;
    }

    private int size() {
        int s = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Keeps the divider at least 1 pixel thick when the drawable reports no size, or a
        // negative one.
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        // Only the children attached at the moment are drawn, which covers the rows or columns on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the child's translation moves the divider with rows that are animating,
                // so it does not stay behind at the row's layout position.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The divider runs across the list's width between the left and right padding,
                // starting just under the row's bottom margin.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap below it, so a divider is drawn
            // under the last row as well.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
