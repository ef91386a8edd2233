/*
 * setPages installs a PageAdapter that repeats the data LOOPS times when there are at least two
 * items, and starts in the middle so swiping works both ways. Each page change recolours the dots
 * built by buildIndicator; setPages and setPageIndicator both rebuild the dots, so they can be
 * called in either order. startTurning posts mTurn, which moves one page forward and posts itself
 * again every mTurningTime ms while mTurning is set; a finger on the banner pauses that timer.
 */
package com.ralnozo.mplus.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnozo.mplus.widget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless image banner: pages made by a holder creator, dot indicators and automatic turning.
 */
public class ConvenientBanner extends FrameLayout {
    /** Page transition; the default is the plain slide. */
    public enum Transformer {
        /**
         * Its only constant; setPageTransformer handles it the same as any other value.
         */
        DefaultTransformer
    }

    /** Page count per data item, so the pager can be swiped on in both directions. */
    private static final int LOOPS = 300;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    /**
     * Makes a fresh page holder for every page the adapter builds.
     */
    private CBViewHolderCreator mCreator;
    /**
     * Never null: setPages replaces a null list with an empty one.
     */
    private List mData = new ArrayList();
    /**
     * Index 0 is the normal dot drawable and index 1 the one for the current page.
     */
    private int[] mIndicatorIds;
    private long mTurningTime;
    /**
     * Guards mTurn, so a post still pending after stopTurning does nothing.
     */
    private boolean mTurning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) return;
            // With one item or none, the page does not move, but the timer keeps posting itself.
            if (mData.size() > 1) mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        // 8 dp of padding on every side keeps the dots off the banner's edges.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change, by timer, by swipe or from setPages, recolours the dots.
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List datas) {
        mCreator = holderCreator;
        // Null data is handled as an empty banner.
        mData = datas == null ? new ArrayList() : datas;
        mPager.setAdapter(new PageAdapter());
        // Starts at a page of the middle loop that shows item 0.
        mPager.setCurrentItem(mData.size() > 1 ? mData.size() * (LOOPS / 2) : 0, false);
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mIndicatorIds = pageIndicatorId;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        // Whatever value is passed, the pager gets no transformer, so pages slide normally.
        mPager.setPageTransformer(false, null);
        return this;
    }

    public void startTurning(long autoTurningTime) {
        // Stopping first makes sure repeated starts never leave two timers posted.
        stopTurning();
        mTurningTime = autoTurningTime;
        mTurning = true;
        // The first turn comes one full interval after the start.
        postDelayed(mTurn, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the turning; it goes on after the finger lifts.
        int action = ev.getAction();
        // A down event removes the pending turn, so the page cannot move under the finger.
        if (action == MotionEvent.ACTION_DOWN && mTurning) {
            removeCallbacks(mTurn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            removeCallbacks(mTurn);
            // After the finger lifts, the next turn comes a full interval later, not at the old
            // time.
            postDelayed(mTurn, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // Dots need both drawables and at least two items; otherwise the indicator stays empty.
        if (mIndicatorIds == null || mIndicatorIds.length < 2 || mData.size() < 2) return;
        // 3 dp on each side of each dot gives 6 dp between neighbouring dots.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicator.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (mIndicatorIds == null || mIndicatorIds.length < 2 || mData.isEmpty()) return;
        // The page number modulo the data size gives the item: with 4 items, page 602 lights dot
        // 2.
        int current = mPager.getCurrentItem() % mData.size();
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Only two or more items are repeated; one item gives one page and an empty list gives
            // none.
            return mData.size() > 1 ? mData.size() * LOOPS : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every repeated page maps back to its data item; instantiateItem is not called for an
            // empty list, since the count is then 0.
            int real = position % mData.size();
            // Each page gets its own new holder and view; none are reused after destroyItem
            // removes them.
            Holder holder = mCreator.createHolder();
            View view = holder.createView(getContext());
            // The holder gets the real data index, not the page position.
            holder.UpdateUI(getContext(), real, mData.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view, which isViewFromObject matches to the object
            // instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
