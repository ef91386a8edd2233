/*
 * Draws a scaled-down copy of an SSView's seat grid, and a stroked frame marking the part of the
 * hall that view currently shows. It reads the source's states, zoomed sizes and offsets directly
 * on each draw, so it is up to date only after an invalidate; SSView.setShowThumView issues one.
 * Nothing is drawn before setSource is called or while the source has no rows.
 */
package com.ralnozo.mplus.widget.seatselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thumbnail of the seat map: the whole hall in small, with a frame round the part the map shows.
 * The map shows it while it is touched.
 */
public class SSThumView extends View {
    private SSView mSource;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SSThumView(Context context) {
        this(context, null);
    }

    public SSThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFE53935);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    void setSource(SSView source) {
        mSource = source;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SSView v = mSource;
        if (v == null || v.rows == 0) return;
        canvas.drawColor(0x99000000);
        int hallWidth = SSView.getViewWidth(v), hallHeight = SSView.getViewHeight(v);
        // One factor fits the whole hall into this view and keeps its aspect ratio. The hall sizes
        // are at the map's zoom, so k falls as the map zooms in, and the thumbnail keeps the same
        // size.
        float k = Math.min(getWidth() / (float) hallWidth, getHeight() / (float) hallHeight);
        float cell = v.cellSize() * k;
        float left = v.hallLeft() * k, top = v.hallTop() * k;
        for (int r = 0; r < v.conditions.size(); r++) {
            for (int c = 0; c < v.conditions.get(r).size(); c++) {
                Drawable d = v.seatDrawable(r, c);
                if (d == null) continue;
                float x = left + c * cell, y = top + r * cell;
                // A 1 px inset on each side leaves gaps between neighbouring seats.
                d.setBounds(Math.round(x + 1), Math.round(y + 1), Math.round(x + cell - 1), Math.round(y + cell - 1));
                d.draw(canvas);
            }
        }
        // Negating the pan offset gives the hall point at the map's top-left corner. baseX adds
        // the centring of a narrow hall, which is positive, so the max keeps the frame at 0 then,
        // and the mins keep it inside the hall.
        float x0 = Math.max(0, -v.baseX()), y0 = Math.max(0, -v.seatOffsetY);
        float x1 = Math.min(hallWidth, x0 + v.getWidth()), y1 = Math.min(hallHeight, y0 + v.getHeight());
        canvas.drawRect(x0 * k, y0 * k, x1 * k, y1 * k, mPaint);
    }
}
