/*
 * Binds the views of a SelectMealActivity layout to the activity's fields, attaches its two click
 * handlers, and clears those fields again on reset. inject looks up each id in the source through
 * the finder, casts the view to the field's declared type and assigns it. Tapping the rl_goods
 * view calls showSelectedGoods, and tapping the tv_select_meal view, which has no field, calls
 * next. Both handlers use a debouncing listener, so a second tap that arrives right after the
 * first is dropped.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class SelectMealActivity$$ViewInjector<T extends SelectMealActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // missing from the layout, so each of these views must exist; castView reports a wrong
        // view type the same way.
        view = (View) finder.findRequiredView(source, R.id.gv_meal, "field 'gv_meal'");
        target.gv_meal = (GridView) finder.castView(view, R.id.gv_meal, "field 'gv_meal'");
        view = (View) finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
        target.mTipInfoLayout = (TipInfoLayout) finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
        view = (View) finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
        target.sv_content = (ScrollView) finder.castView(view, R.id.sv_content, "field 'sv_content'");
        view = (View) finder.findRequiredView(source, R.id.tv_sum, "field 'tv_sum'");
        target.tv_sum = (TextView) finder.castView(view, R.id.tv_sum, "field 'tv_sum'");
        view = (View) finder.findRequiredView(source, R.id.tv_meal_total_price, "field 'tv_meal_total_price'");
        target.tv_meal_total_price = (TextView) finder.castView(view, R.id.tv_meal_total_price, "field 'tv_meal_total_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
        view = (View) finder.findRequiredView(source, R.id.rl_goods, "field 'rl_goods' and method 'showSelectedGoods'");
        // rl_goods, ll_bottom, iv_cart and ll_sum are plain View fields, so they are assigned
        // without a cast.
        target.rl_goods = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.showSelectedGoods();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = view;
        view = (View) finder.findRequiredView(source, R.id.iv_cart, "field 'iv_cart'");
        target.iv_cart = view;
        view = (View) finder.findRequiredView(source, R.id.ll_sum, "field 'll_sum'");
        target.ll_sum = view;
        view = (View) finder.findRequiredView(source, R.id.tv_select_meal, "method 'next'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.next();
                    }
                });
    }

    /**
     * Nulls the ten view fields that inject set, so the activity no longer holds them; the click
     * listeners stay attached to the views.
     */
    @Override
    public void reset(T target) {
        target.gv_meal = null;
        target.mTipInfoLayout = null;
        target.sv_content = null;
        target.tv_sum = null;
        target.tv_meal_total_price = null;
        target.tv_tip = null;
        target.rl_goods = null;
        target.ll_bottom = null;
        target.iv_cart = null;
        target.ll_sum = null;
    }
}
