/*
 * Draws a seat grid from a row-by-row list of states, scaled by one zoom factor and shifted by the
 * pan offsets, and turns touches into gestures. Pinch zoom is handled here and keeps the point
 * under the fingers still. Single-finger gestures go to GestureListener, which reads and moves
 * this state through the static accessors. Each zoom step shows the thumbnail, which hides itself
 * THUM_SHOW_MS after the last step. Until init gives rows, drawing does nothing and touches fall
 * through to View.
 */
package com.ralnozo.mplus.widget.seatselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ralnozo.mplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat map of a hall: the screen on top, row labels on the left and one seat a grid cell, drawn
 * by state. Taps, drags and thumbnail go through GestureListener; two fingers zoom.
 * <p>
 * The map works on the very state list given to init, so the caller sees every change. Each
 * value has one meaning there: -1 no seat, 1 free, 2 taken (sold, or locked: a 3 sent by the
 * server is turned into 2 at init and only drawn apart), 3 picked by this user.
 */
public class SSView extends View {
    private static final int SEAT_NONE = -1;
    static final int SEAT_FREE = 1;
    private static final int SEAT_TAKEN = 2;
    static final int SEAT_SELECTED = 3;

    /**
     * Sizes in dp before zoom: the seat cell, the side margin holding the row labels, the space
     * above for the screen, the space below, and each seat's inset inside its cell.
     */
    private static final float SEAT_DP = 36, SIDE_DP = 28, TOP_DP = 44, BOTTOM_DP = 16, GAP_DP = 3;
    private static final float MIN_SCALE = 0.5f, MAX_SCALE = 2f;
    private static final long THUM_SHOW_MS = 1500;

    /**
     * columns sets the hall width, and rows gates drawing and touch and sizes the label strip; the
     * seats themselves are drawn from conditions.
     */
    int columns, rows;
    ArrayList<ArrayList<Integer>> conditions = new ArrayList<>();
    /**
     * Marks seats that arrived as 3 at init. They are stored as taken, and only this array makes
     * them drawn with the locked image.
     */
    boolean[][] locked = new boolean[0][0];
    private List<String> nos;
    private int maxPay;
    private SSThumView thumView;
    private OnSeatClickListener seatClickListener;
    private boolean scaling;
    /**
     * Pan offsets in px, added to the hall's left and top edges; zoom clamps them between minus
     * the overhang and 0.
     */
    int seatOffsetX, seatOffsetY;
    /**
     * zoom sets these to the negated offsets; GestureListener reads and changes them through the
     * static accessors.
     */
    private int distanceBetweenRowNumberAndSeat, distanceBetweenTopAndSeat;
    private float scale = 1f;
    private final float density;

    private final GestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Drawable seatFree, seatSold, seatLocked, seatSelected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Posted by setShowThumView and removed again on each call, so the thumbnail hides only after
     * a pause in zooming.
     */
    private final Runnable hideThum = new Runnable() {
        @Override
        public void run() {
            setShowThumView(SSView.this, false);
        }
    };

    public SSView(Context context) {
        this(context, null);
    }

    public SSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        seatFree = ContextCompat.getDrawable(context, R.drawable.seat_free);
        seatSold = ContextCompat.getDrawable(context, R.drawable.seat_sold);
        seatLocked = ContextCompat.getDrawable(context, R.drawable.seat_locked);
        seatSelected = ContextCompat.getDrawable(context, R.drawable.seat_selected);
        gestureListener = new GestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Held for the whole pinch, so canMove turns off single-finger drags until it
                // ends.
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }
        });
    }

    public void setOnSeatClickListener(OnSeatClickListener listener) {
        seatClickListener = listener;
    }

    /**
     * Shows a hall of rows x columns. conditions (one list a row) is kept, not copied; nos are
     * the row labels (row number when missing).
     */
    public void init(int columns, int rows, List<?> seatInfos, ArrayList<ArrayList<Integer>> conditions,
                     SSThumView thumView, int maxPay, List<String> nos) {
        this.columns = columns;
        this.rows = rows;
        this.conditions = conditions;
        this.thumView = thumView;
        this.maxPay = maxPay;
        this.nos = nos;
        // Rows may differ in length, so each row of locked is sized to its own list.
        locked = new boolean[conditions.size()][];
        for (int r = 0; r < conditions.size(); r++) {
            ArrayList<Integer> row = conditions.get(r);
            locked[r] = new boolean[row.size()];
            for (int c = 0; c < row.size(); c++) {
                // Stored as taken, so that afterwards a 3 can only mean a seat picked here; locked
                // keeps these seats apart for drawing.
                if (row.get(c) == SEAT_SELECTED) {
                    row.set(c, SEAT_TAKEN);
                    locked[r][c] = true;
                }
            }
        }
        if (thumView != null) thumView.setSource(this);
        setShowThumView(this, false);
        invalidate();
    }

    /** Width of the drawn hall for the given number of columns, at the current zoom. */
    public int getViewWidth(int columns) {
        // For example, 10 columns at density 2 and zoom 1 gives (56 + 360) * 2 = 832 px.
        return Math.round((2 * SIDE_DP + columns * SEAT_DP) * density * scale);
    }

    /** Forgets the hall, zoom, offsets and picked seats, before a reload. */
    public void clear() {
        columns = rows = 0;
        conditions = new ArrayList<>();
        locked = new boolean[0][0];
        nos = null;
        scale = 1f;
        seatOffsetX = seatOffsetY = 0;
        distanceBetweenRowNumberAndSeat = distanceBetweenTopAndSeat = 0;
        gestureListener.clear();
        setShowThumView(this, false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no hall shown, the view acts as a plain View and does not claim the gesture.
        if (rows == 0) return super.onTouchEvent(event);
        // Stops scrolling parents from taking over drags and pinches on the map.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Both detectors see every event; the scale detector goes first, so scaling is already set
        // when GestureListener gets the same move.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    float px(float dp) {
        return dp * density * scale;
    }

    /** Size of a seat cell and the hall's margins, at the current zoom. */
    float cellSize() {
        return px(SEAT_DP);
    }

    float hallLeft() {
        return px(SIDE_DP);
    }

    float hallTop() {
        return px(TOP_DP);
    }

    private int contentHeight() {
        return Math.round(px(TOP_DP + BOTTOM_DP) + rows * px(SEAT_DP));
    }

    /** Left edge of the hall; a hall narrower than the view is centred. */
    float baseX() {
        int width = getViewWidth(columns);
        // For example, an 832 px hall in a 1080 px view is shifted (1080 - 832) / 2 = 124 px, plus
        // the pan offset.
        return seatOffsetX + (width < getMeasuredWidth() ? (getMeasuredWidth() - width) / 2f : 0);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float old = scale;
        // Clamped to 0.5..2, so f is the step actually applied, which is 1 once a limit is
        // reached.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float f = scale / old;
        // Scaling each offset's distance from the focus keeps the point under the fingers still.
        // For example, focus 500, offset -100 and f 1.5 give 500 - 600 * 1.5 = -400.
        seatOffsetX = Math.round(focusX - (focusX - seatOffsetX) * f);
        seatOffsetY = Math.round(focusY - (focusY - seatOffsetY) * f);
        int width = getViewWidth(columns), height = contentHeight();
        // A hall that fits in the view is not panned on that axis. Otherwise the offset stays
        // between the view size minus the hall size and 0, so no gap opens at either edge.
        seatOffsetX = width <= getMeasuredWidth() ? 0 : Math.max(getMeasuredWidth() - width, Math.min(0, seatOffsetX));
        seatOffsetY = height <= getMeasuredHeight() ? 0 : Math.max(getMeasuredHeight() - height, Math.min(0, seatOffsetY));
        distanceBetweenRowNumberAndSeat = -seatOffsetX;
        distanceBetweenTopAndSeat = -seatOffsetY;
        setShowThumView(this, true);
        invalidate();
    }

    /** Drawable of a seat, or null where there is none. */
    Drawable seatDrawable(int row, int column) {
        switch (conditions.get(row).get(column)) {
            case SEAT_FREE:
                return seatFree;
            case SEAT_TAKEN:
                // The bounds checks keep a seat beyond the locked array from throwing; such a seat
                // is drawn as sold.
                return row < locked.length && column < locked[row].length && locked[row][column] ? seatLocked : seatSold;
            case SEAT_SELECTED:
                return seatSelected;
            default:
                return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows == 0) return;
        float cell = cellSize(), gap = px(GAP_DP);
        float left = baseX() + hallLeft(), top = seatOffsetY + hallTop();

        // The screen, centred over the seats.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        // The screen runs from 20% to 80% of the grid's width, between 8 and 24 dp below the
        // hall's top edge, and pans with the hall.
        rect.set(left + columns * cell * 0.2f, seatOffsetY + px(8), left + columns * cell * 0.8f, seatOffsetY + px(24));
        canvas.drawRoundRect(rect, px(4), px(4), paint);
        paint.setColor(0xFF666666);
        paint.setTextSize(px(11));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.seat_screen), rect.centerX(), rect.bottom - px(4), paint);

        for (int r = 0; r < conditions.size(); r++) {
            float y = top + r * cell;
            // Rows and seats lying wholly outside the view are skipped.
            if (y > getHeight() || y + cell < 0) continue;
            ArrayList<Integer> row = conditions.get(r);
            for (int c = 0; c < row.size(); c++) {
                float x = left + c * cell;
                if (x > getWidth() || x + cell < 0) continue;
                Drawable d = seatDrawable(r, c);
                if (d == null) continue;
                d.setBounds(Math.round(x + gap), Math.round(y + gap), Math.round(x + cell - gap), Math.round(y + cell - gap));
                d.draw(canvas);
            }
        }

        // Row labels stay at the left edge while the hall is dragged sideways.
        float labelLeft = Math.max(0, baseX());
        paint.setColor(0x66000000);
        rect.set(labelLeft + px(4), top, labelLeft + px(SIDE_DP) - px(4), top + rows * cell);
        canvas.drawRoundRect(rect, px(8), px(8), paint);
        paint.setColor(0xFFFFFFFF);
        for (int r = 0; r < rows; r++) {
            // A missing, null or empty label falls back to the 1-based row number.
            String label = nos != null && r < nos.size() && nos.get(r) != null && nos.get(r).length() > 0 ? nos.get(r) : String.valueOf(r + 1);
            // The extra px(4) lowers the baseline, so the text sits about midway down the cell.
            canvas.drawText(label, rect.centerX(), top + r * cell + cell / 2 + px(4), paint);
        }
    }

    /**
     * Reverses the drawing layout and gives -1 left of the seats; there is no upper bound, so the
     * caller must check the result against the row length. For example, x 300, baseX 124 and a 72
     * px cell at density 2 give (300 - 124 - 56) / 72 = 1.
     */
    public static int getColumnNumber(SSView v, int x) {
        float cx = x - v.baseX() - v.px(SIDE_DP);
        return cx < 0 ? -1 : (int) (cx / v.px(SEAT_DP));
    }

    /**
     * Same reversal for rows, measured from below the top margin.
     */
    public static int getRowNumber(SSView v, int y) {
        float cy = y - v.seatOffsetY - v.px(TOP_DP);
        return cy < 0 ? -1 : (int) (cy / v.px(SEAT_DP));
    }

    /**
     * The same list init was given, so changes made through it show on the next draw.
     */
    public static ArrayList<ArrayList<Integer>> getListSeatConditions(SSView v) {
        return v.conditions;
    }

    public static int getMaxPay(SSView v) {
        return v.maxPay;
    }

    public static OnSeatClickListener getSeatClickListener(SSView v) {
        return v.seatClickListener;
    }

    /** Shows the thumbnail, which hides itself again a moment after the last call. */
    public static void setShowThumView(SSView v, boolean show) {
        // Any pending hide is dropped first, so a show arriving during the delay restarts the full
        // wait.
        v.removeCallbacks(v.hideThum);
        if (v.thumView != null) {
            // INVISIBLE keeps the thumbnail's place in its parent's layout.
            v.thumView.setVisibility(show ? VISIBLE : INVISIBLE);
            v.thumView.invalidate();
        }
        if (show) v.postDelayed(v.hideThum, THUM_SHOW_MS);
    }

    /** Dragging is off while no hall is shown and while zooming. */
    public static boolean canMove(SSView v) {
        return v.rows > 0 && !v.scaling;
    }

    public static int getViewWidth(SSView v) {
        return v.getViewWidth(v.columns);
    }

    public static int getViewHeight(SSView v) {
        return v.contentHeight();
    }

    public static int getSeatOffsetX(SSView v) {
        return v.seatOffsetX;
    }

    public static int getSeatOffsetY(SSView v) {
        return v.seatOffsetY;
    }

    public static void setSeatOffsetX(SSView v, int offset) {
        v.seatOffsetX = offset;
    }

    public static void setSeatOffsetY(SSView v, int offset) {
        v.seatOffsetY = offset;
    }

    /**
     * Subtracts d, so a positive d moves the hall left.
     */
    public static void updateSeatOffsetX(SSView v, int d) {
        v.seatOffsetX -= d;
    }

    public static void updateSeatOffsetY(SSView v, int d) {
        v.seatOffsetY -= d;
    }

    public static int getDistanceBetweenRowNumberAndSeat(SSView v) {
        return v.distanceBetweenRowNumberAndSeat;
    }

    public static void setDistanceBetweenRowNumberAndSeat(SSView v, int distance) {
        v.distanceBetweenRowNumberAndSeat = distance;
    }

    /**
     * Adds d, the opposite sign of updateSeatOffsetX, so both stay each other's negation when
     * given the same d.
     */
    public static void updateDistanceBetweenRowNumberAndSeat(SSView v, int d) {
        v.distanceBetweenRowNumberAndSeat += d;
    }

    public static int getDistanceBetweenTopAndSeat(SSView v) {
        return v.distanceBetweenTopAndSeat;
    }

    public static void setDistanceBetweenTopAndSeat(SSView v, int distance) {
        v.distanceBetweenTopAndSeat = distance;
    }

    public static void updateDistanceBetweenTopAndSeat(SSView v, int d) {
        v.distanceBetweenTopAndSeat += d;
    }
}
