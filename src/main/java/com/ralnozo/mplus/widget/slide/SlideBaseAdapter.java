package com.ralnozo.mplus.widget.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter for SlideListView: each row is a front view laid over back views on its left and
 * right, which a sideways swipe of the front uncovers.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected Context mContext;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    /** Which back views a swipe may uncover on this row. */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.BOTH;
    }

    /** A new row: the front layout over its back layouts (a layout id of 0 gives no back view). */
    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        SlideListView.ItemLayout item = new SlideListView.ItemLayout(mContext);
        int left = getLeftBackViewId(position);
        int right = getRightBackViewId(position);
        if (left != 0) item.setBack(inflater.inflate(left, item, false), true);
        if (right != 0) item.setBack(inflater.inflate(right, item, false), false);
        item.setFront(inflater.inflate(getFrontViewId(position), item, false));
        return item;
    }
}
