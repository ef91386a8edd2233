/*
 * Binds the three tab containers of MineCouponActivity to their layout views and clears them
 * again. inject requires each view to exist and reports a missing one by the quoted field name,
 * and reset nulls the same three fields.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineCouponActivity$$ViewInjector<T extends MineCouponActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_discount, "field 'll_discount'");
        target.ll_discount = (View) view;
        view = (View) finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon'");
        target.ll_coupon = (View) view;
        view = (View) finder.findRequiredView(source, R.id.ll_arrived, "field 'll_arrived'");
        target.ll_arrived = (View) view;
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the references to views of a layout that is being torn down.
        target.ll_discount = null;
        target.ll_coupon = null;
        target.ll_arrived = null;
    }
}
