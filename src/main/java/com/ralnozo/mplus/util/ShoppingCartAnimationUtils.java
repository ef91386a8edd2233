/*
 * The caller builds one instance per Context and calls doAnim for each add; onLowMemory may be
 * called at any time. The flight runs on a full-window FrameLayout overlay that getLayer creates
 * on first use and adds to the activity's decor view; that overlay is then reused across calls.
 * Each flight animator is kept in running from just before it starts until its end callback, so
 * onLowMemory can cancel every flight still in the air. When a flight ends, its flyer view is
 * removed and the cart bounces; when no flight can be drawn, the cart only bounces.
 */
package com.ralnozo.mplus.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * "Add to cart" effect: a copy of the item's image flies on an arc into the cart icon, then the
 * cart gives a short bounce. With no start image only the bounce runs.
 */
public class ShoppingCartAnimationUtils {

    /**
     * Length of the flight in milliseconds; the bounce that follows has its own fixed 300 ms.
     */
    private static final long FLY_MS = 600;
    private final Context context;
    /**
     * Flights that have started and not yet ended; onLowMemory cancels them through this list.
     */
    private final List<Animator> running = new ArrayList<>();
    /**
     * Overlay shared by all flights of this instance; it is null before the first flight and again
     * after onLowMemory.
     */
    private FrameLayout layer;

    public ShoppingCartAnimationUtils(Context context) {
        this.context = context;
    }

    public void doAnim(ImageView start, final View cart) {
        // Without a cart there is nowhere to fly to and nothing to bounce, so the call does
        // nothing.
        if (cart == null) return;
        // A flyer needs a drawable to show and an Activity whose window can hold the overlay; if
        // either is missing, only the bounce runs.
        if (start == null || start.getDrawable() == null || !(context instanceof Activity)) {
            bounce(cart);
            return;
        }
        final FrameLayout animLayer = getLayer();
        if (animLayer == null) {
            bounce(cart);
            return;
        }
        // All three positions are window coordinates; subtracting layerPos turns them into
        // positions inside the overlay.
        int[] layerPos = new int[2];
        int[] startPos = new int[2];
        int[] endPos = new int[2];
        animLayer.getLocationInWindow(layerPos);
        start.getLocationInWindow(startPos);
        cart.getLocationInWindow(endPos);
        // The flyer is a square half the shorter side of the start image, and at least 1 pixel;
        // for a 120x80 image it is 40x40.
        int size = Math.max(1, Math.min(start.getWidth(), start.getHeight()) / 2);

        final ImageView flyer = new ImageView(context);
        // A drawable made from the constant state is a separate Drawable instance, so bounds set
        // on the flyer leave the source view's drawable alone; without a constant state, the one
        // drawable is shared.
        flyer.setImageDrawable(start.getDrawable().getConstantState() != null
                ? start.getDrawable().getConstantState().newDrawable() : start.getDrawable());
        flyer.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animLayer.addView(flyer, new FrameLayout.LayoutParams(size, size));

        // The flyer is centred over the start image: with the overlay at x 0, the image at x 100,
        // 120 wide and size 40, x0 is 100 + (120 - 40) / 2 = 140.
        final float x0 = startPos[0] - layerPos[0] + (start.getWidth() - size) / 2f;
        final float y0 = startPos[1] - layerPos[1] + (start.getHeight() - size) / 2f;
        final float x2 = endPos[0] - layerPos[0] + (cart.getWidth() - size) / 2f;
        final float y2 = endPos[1] - layerPos[1] + (cart.getHeight() - size) / 2f;
        // Control point of the quadratic curve: above the higher end, halfway across.
        final float x1 = (x0 + x2) / 2f;
        // Smaller y is higher on screen, so the arc peaks two flyer sizes above the higher of the
        // two ends.
        final float y1 = Math.min(y0, y2) - size * 2;

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(FLY_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Quadratic Bezier point u²·P0 + 2ut·P1 + t²·P2; at t = 0.5 it is 0.25·x0 + 0.5·x1
                // + 0.25·x2.
                flyer.setX(u * u * x0 + 2 * u * t * x1 + t * t * x2);
                flyer.setY(u * u * y0 + 2 * u * t * y1 + t * t * y2);
                // The flyer shrinks steadily from full size at t = 0 to half size at t = 1.
                flyer.setScaleX(1 - 0.5f * t);
                flyer.setScaleY(1 - 0.5f * t);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs both when the flight finishes and when onLowMemory cancels it, because
                // Animator.cancel also ends the animation; in both cases the flyer leaves the
                // overlay and the cart bounces.
                running.remove(animation);
                animLayer.removeView(flyer);
                bounce(cart);
            }
        });
        // Added before start so that a cancel from onLowMemory can reach the flight while it runs.
        running.add(anim);
        anim.start();
    }

    private void bounce(View cart) {
        AnimatorSet set = new AnimatorSet();
        // Both axes go from 1 to 1.2 and back to 1 within 300 ms, so the cart briefly swells and
        // returns to its size.
        set.playTogether(ObjectAnimator.ofFloat(cart, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(cart, "scaleY", 1f, 1.2f, 1f));
        set.setDuration(300);
        set.start();
    }

    private FrameLayout getLayer() {
        if (layer == null) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // Without a ViewGroup decor view there is nothing to attach the overlay to; doAnim
            // then falls back to the bounce.
            if (!(decor instanceof ViewGroup)) return null;
            layer = new FrameLayout(context);
            ((ViewGroup) decor).addView(layer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layer;
    }

    /** Stops the flights and drops the overlay; it is built again on the next doAnim. */
    public void onLowMemory() {
        // The loop runs over a copy because each cancel runs onAnimationEnd, which removes that
        // animator from running while the loop is still going.
        for (Animator a : new ArrayList<>(running)) {
            a.cancel();
        }
        running.clear();
        if (layer != null) {
            layer.removeAllViews();
            // Detaching the overlay from the decor view lets the next getLayer build and attach a
            // fresh one.
            if (layer.getParent() instanceof ViewGroup) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
            layer = null;
        }
    }
}
