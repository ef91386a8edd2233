/*
 * Adds space above, and draws over, the first row of each run of rows that share a header id, for
 * a list laid out top to bottom. getItemOffsets asks the adapter for ids. getHeader builds, binds,
 * measures and caches one header view per id. onDrawOver paints those views at the children's
 * positions and records where each was drawn, and findHeaderPositionUnder reads those records
 * until the next draw. Cached views are reused without being bound again, so invalidateHeaders
 * must be called when the header data change.
 */
package com.ralnozo.mplus.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above the first row of each header group of a vertical list, and keeps the
 * header of the top group pinned to the top until the next header pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Header holders keyed by header id, so every run with the same id draws the one view that was
     * bound for the first position asked about.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaders = new LongSparseArray<>();
    /**
     * Rects of the headers drawn in the last onDrawOver, keyed by the adapter position of the row
     * each belongs to; the map is emptied and refilled on every draw.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /** Drops the cached header views, so they are made and bound again from the data. */
    public void invalidateHeaders() {
        mHeaders.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has no adapter position (-1), and hasHeader rejects it, so it gets
        // no offset.
        int position = parent.getChildAdapterPosition(view);
        if (isNewHeader(position)) {
            View header = getHeader(parent, position);
            if (header.getVisibility() != View.GONE) outRect.top = header.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mHeaderRects.clear();
        int left = parent.getPaddingLeft();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only the first visible child, whose header may be pinned, and children that start a
            // run get a header; drawing one for a middle row below the top would repeat it.
            if (!hasHeader(position) || (i > 0 && !isNewHeader(position))) continue;
            View header = getHeader(parent, position);
            if (header.getVisibility() == View.GONE) continue;
            int h = header.getMeasuredHeight();
            int top = child.getTop() - h;
            if (i == 0) {
                // A run's first row keeps its header just above itself, but never above the top
                // padding; a row further into the run pins the header to the top padding.
                top = isNewHeader(position) ? Math.max(parent.getPaddingTop(), top) : parent.getPaddingTop();
                View next = nextHeaderChild(parent, i + 1, position);
                if (next != null) {
                    int nextTop = next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getMeasuredHeight();
                    // Push-up: with h = 40 and the header at 0, a next header whose top would be
                    // at 20 overlaps (20 < 0 + 40), so this header moves to 20 - 40 = -20 and
                    // slides off as the next one arrives.
                    if (nextTop < top + h) top = nextTop - h;
                }
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            // Stored in the list's own coordinates, the same ones a touch event on the list
            // carries.
            mHeaderRects.put(position, new Rect(left, top, left + header.getMeasuredWidth(), top + h));
        }
    }

    /** Adapter position of the row whose drawn header covers the point, or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        // Keys come in ascending position order, so where two rects overlap the lower position is
        // returned.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) return mHeaderRects.keyAt(i);
        }
        return -1;
    }

    /**
     * Looks from child index from for the first child that starts a run with a different id; a
     * GONE header there takes no space, so null means nothing pushes the pinned header.
     */
    private View nextHeaderChild(RecyclerView parent, int from, int position) {
        long id = mAdapter.getHeaderId(position);
        for (int j = from; j < parent.getChildCount(); j++) {
            View next = parent.getChildAt(j);
            int p = parent.getChildAdapterPosition(next);
            if (isNewHeader(p) && mAdapter.getHeaderId(p) != id) {
                return getHeader(parent, p).getVisibility() == View.GONE ? null : next;
            }
        }
        return null;
    }

    private boolean hasHeader(int position) {
        // The bounds check turns away -1 and positions past the data; a negative id means the row
        // has no header.
        return position >= 0 && position < mAdapter.getItemCount() && mAdapter.getHeaderId(position) >= 0;
    }

    private boolean isNewHeader(int position) {
        // Position 0 always starts a run; any other row starts one when its id differs from the
        // row above.
        return hasHeader(position) && (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1));
    }

    private View getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        // A cache hit returns the view as it was first bound, even when asked for another position
        // with the same id.
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder != null) return holder.itemView;
        holder = mAdapter.onCreateHeaderViewHolder(parent);
        mAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        // Default params make a header that has none fill the width and wrap its height.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        // Width inside the list's padding; before the list is laid out it is 0 or less, and the
        // width spec is then left unspecified.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, lp.width),
                ViewGroup.getChildMeasureSpec(heightSpec, 0, lp.height));
        // Laid out at 0,0, so onDrawOver only has to translate the canvas to place it.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        // Before the list has its width the header is measured again next time.
        if (width > 0) mHeaders.put(id, holder);
        return header;
    }
}
