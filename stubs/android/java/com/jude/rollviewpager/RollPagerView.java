// Stand-in for the RollViewPager vendor library (not the real one): a ViewPager banner that turns
// to the next page every 3 s while resumed (with more than one page), and reports a tap on the
// current page through OnItemClickListener.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
    /**
     * Fixed here at 3 s; the library takes the play delay from an XML attribute or setPlayDelay.
     */
    private static final long DELAY = 3000;

    private final ViewPager pager;
    private final GestureDetector detector;
    private OnItemClickListener listener;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (!playing || adapter == null || adapter.getCount() <= 1) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (playing) resume();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Reports the current page as tapped. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (listener == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return false;
        }
        listener.onItemClick(pager.getCurrentItem());
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        boolean down = ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
        if (playing && down) removeCallbacks(turn);
        if (playing && up) postDelayed(turn, DELAY);
        return super.dispatchTouchEvent(ev);
    }

    public void resume() {
        playing = true;
        removeCallbacks(turn);
        postDelayed(turn, DELAY);
    }

    public void pause() {
        playing = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
