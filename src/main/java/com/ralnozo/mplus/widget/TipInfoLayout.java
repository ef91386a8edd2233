/*
 * The constructor inflates view_tip_info and installs a click gate that passes taps to the
 * setOnClick listener only outside the loading state. Every state setter goes through show, which
 * records the state, switches the progress, image and text views, and re-shows the layout after
 * setHiden. setHiden sets mHidden and hides the layout; apart from that, visibility is left to the
 * caller.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.mplus.R;

/**
 * Stands in for content that is loading, failed (a tap retries through setOnClick) or empty.
 * Its visibility stays with the caller, except that setHiden hides it and the next state shows
 * it again.
 */
public class TipInfoLayout extends FrameLayout {
    /**
     * The three display states; show stores one of them in mState.
     */
    private static final int LOADING = 0, ERROR = 1, EMPTY = 2;

    private final View mProgress;
    private final ImageView mImage;
    private final TextView mText;
    /**
     * Starts as LOADING, so taps are ignored until an error or empty state is set.
     */
    private int mState = LOADING;
    /**
     * True only between setHiden and the next state change.
     */
    private boolean mHidden;
    private OnClickListener mOnClick;

    public TipInfoLayout(Context context) {
        this(context, null);
    }

    public TipInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tip_info, this);
        mProgress = findViewById(R.id.pb_tip);
        mImage = (ImageView) findViewById(R.id.iv_tip);
        mText = (TextView) findViewById(R.id.tv_tip);
        // The gate is set through super.setOnClickListener; callers register their action with
        // setOnClick, since calling setOnClickListener would replace the gate.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during loading do nothing, so a retry cannot start while a load is running.
                if (mState != LOADING && mOnClick != null) mOnClick.onClick(v);
            }
        });
    }

    /** The retry action, run by a tap while an error or the empty text shows; null clears it. */
    public void setOnClick(OnClickListener listener) {
        mOnClick = listener;
    }

    public void setLoading() {
        // Loading shows the progress view and the loading text, with no image.
        show(LOADING, 0, getResources().getString(R.string.tip_loading));
    }

    public void setLoadError() {
        setLoadError(null);
    }

    public void setLoadError(String error) {
        // A null or empty message falls back to the standard load-error text.
        show(ERROR, 0, TextUtils.isEmpty(error) ? getResources().getString(R.string.tip_load_error) : error);
    }

    public void setEmptyData(String msg) {
        setEmptyData(0, msg);
    }

    public void setEmptyData(int imgResource) {
        setEmptyData(imgResource, null);
    }

    /**
     * An image resource of 0 means no image; a null or empty message falls back to the standard
     * no-data text.
     */
    public void setEmptyData(int imgResource, String msg) {
        show(EMPTY, imgResource, TextUtils.isEmpty(msg) ? getResources().getString(R.string.tip_no_data) : msg);
    }

    public void setHiden() {
        mHidden = true;
        // GONE also frees the layout's space in its parent.
        setVisibility(GONE);
    }

    private void show(int state, int imgResource, String text) {
        mState = state;
        mProgress.setVisibility(state == LOADING ? VISIBLE : GONE);
        // With 0 the image view only hides and keeps its old drawable.
        if (imgResource != 0) mImage.setImageResource(imgResource);
        mImage.setVisibility(imgResource != 0 ? VISIBLE : GONE);
        mText.setText(text);
        // Visibility changes here only after setHiden, so a caller's own setVisibility stays as it
        // was.
        if (mHidden) {
            mHidden = false;
            setVisibility(VISIBLE);
        }
    }
}
