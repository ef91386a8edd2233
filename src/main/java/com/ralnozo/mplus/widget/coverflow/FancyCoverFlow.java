/*
 * Draws each Gallery child with a static transformation whose strength grows with how far the
 * child's centre is from the view's centre. That strength drives alpha, colour saturation (through
 * the adapter's ItemWrapper), size and a turn about the Y axis. The setters only store values,
 * which are read when the children are next drawn; setUnselectedAlpha also hands its value to
 * Gallery. The transformation is worked out again for each child as it is drawn, and all children
 * share one Camera.
 */
package com.ralnozo.mplus.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow: a Gallery whose side items are faded, greyed, shrunk and turned the further they
 * are from the centre.
 */
public class FancyCoverFlow extends Gallery {
    /** Effects reach their full strength half a cover flow plus half an item from the centre. */
    private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float mUnselectedAlpha = 0.3f;
    private float mUnselectedSaturation = 1f;
    private float mUnselectedScale = 0.75f;
    private float mScaleDownGravity = 0.5f;
    private int mMaxRotation = 75;
    /**
     * While this holds ACTION_DISTANCE_AUTO, the distance is worked out from the widths each time
     * a child is drawn.
     */
    private int mActionDistance = ACTION_DISTANCE_AUTO;
    private final Camera mCamera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes drawing ask getChildStaticTransformation for each child; without it no effect is
        // applied.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        mUnselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        mUnselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        mUnselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        mMaxRotation = maxRotation;
    }

    /** Where a shrunk item keeps its place: 0 its top, 0.5 its centre, 1 its bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        mScaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        mActionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = getWidth();
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        // amount is the signed distance of the child's centre from the view's centre, divided by
        // distance and clamped to -1..1. For example, with width 1000 and a 200 px child at left
        // 700: distance is 600, so (800 - 500) / 600 = 0.5. A child left of centre gets a negative
        // amount.
        int distance = mActionDistance == ACTION_DISTANCE_AUTO ? (width + childWidth) / 2 : mActionDistance;
        float amount = distance <= 0 ? 0f
                : Math.min(1f, Math.max(-1f, (child.getLeft() + childWidth / 2f - width / 2f) / distance));
        float strength = Math.abs(amount);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // Linear blend from full alpha: with strength 0.5 and unselected alpha 0.3, this gives 1 -
        // 0.7 * 0.5 = 0.65.
        t.setAlpha(1f + (mUnselectedAlpha - 1f) * strength);
        if (child instanceof FancyCoverFlowAdapter.ItemWrapper) {
            ((FancyCoverFlowAdapter.ItemWrapper) child).setSaturation(1f + (mUnselectedSaturation - 1f) * strength);
        }

        Matrix matrix = t.getMatrix();
        if (mMaxRotation != 0) {
            mCamera.save();
            // Children right of centre turn by a negative angle and those on the left by a
            // positive one, so the two sides face opposite ways; amount 0.5 with 75 gives -37.5
            // degrees.
            mCamera.rotateY(-mMaxRotation * amount);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            // The camera turns about the origin, so the pre-translate moves the child's centre
            // there first and the post-translate moves it back, making the turn pivot on the
            // centre.
            matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
            matrix.postTranslate(childWidth / 2f, childHeight / 2f);
        }
        if (mUnselectedScale != 1f) {
            float zoom = 1f + (mUnselectedScale - 1f) * strength;
            float px = childWidth / 2f;
            float py = childHeight * mScaleDownGravity;
            // Scaling between these two moves keeps the point (px, py) still. With gravity 1 the
            // bottom edge stays put, and at full strength with 0.75 the item shrinks to three
            // quarters.
            matrix.postTranslate(-px, -py);
            matrix.postScale(zoom, zoom);
            matrix.postTranslate(px, py);
        }
        return true;
    }
}
