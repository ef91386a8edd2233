/*
 * Wraps each item view from getCoverFlowItem in an ItemWrapper, a FrameLayout that can draw its
 * child through a saturation colour filter; FancyCoverFlow sets that saturation as it draws. When
 * Gallery hands back a wrapper for reuse, the wrapped item is taken out and offered to the
 * subclass as the reusable view. The view the subclass returns is then put into that same wrapper.
 */
package com.ralnozo.mplus.widget.coverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

/**
 * Adapter base of FancyCoverFlow: subclasses make the item view in getCoverFlowItem; it is
 * wrapped so the cover flow can fade its colours.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemWrapper wrapper;
        View reusable = null;
        if (convertView instanceof ItemWrapper) {
            wrapper = (ItemWrapper) convertView;
            reusable = wrapper.getChildAt(0);
            // The item must be detached before it can be added again, whether the subclass returns
            // it or a new view.
            wrapper.removeAllViews();
        } else {
            wrapper = new ItemWrapper(parent.getContext());
        }
        View item = getCoverFlowItem(position, reusable, parent);
        // Read before addView gives the item new layout params, so the size the subclass asked for
        // moves to the wrapper; an item with no params leaves the wrapper wrapping its content.
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        wrapper.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.setLayoutParams(lp != null ? new Gallery.LayoutParams(lp.width, lp.height)
                : new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wrapper;
    }

    /** Draws its item with a colour saturation between 0 (grey) and 1 (unchanged). */
    static class ItemWrapper extends FrameLayout {
        private final Paint mPaint = new Paint();
        private final ColorMatrix mMatrix = new ColorMatrix();
        private float mSaturation = 1f;

        ItemWrapper(Context context) {
            super(context);
        }

        void setSaturation(float saturation) {
            // Equal values return early, so no new filter is built on each draw while the item
            // stays at the same strength.
            if (saturation == mSaturation) return;
            mSaturation = saturation;
            mMatrix.setSaturation(saturation);
            mPaint.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // At saturation 1 or above, drawing goes straight through and skips the offscreen
            // layer.
            if (mSaturation >= 1f) {
                super.dispatchDraw(canvas);
                return;
            }
            // The children are drawn into an offscreen layer, which is composited through mPaint's
            // colour filter when it is restored.
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
