/*
 * Binds views from PayOrderActivity's layout to its fields and wires the confirm button to pay().
 * ButterKnife calls inject when the activity is injected and calls reset to drop the references.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class PayOrderActivity$$ViewInjector<T extends PayOrderActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view must exist in source. findRequiredView reports a missing one using the quoted
     * field text, and castView then checks the view's type against the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_payway, "field 'lv_payway'");
        target.lv_payway = (ListView) finder.castView(view, R.id.lv_payway, "field 'lv_payway'");
        view = finder.findRequiredView(source, R.id.tv_pay_order_price, "field 'tv_pay_order_price'");
        target.tv_pay_order_price = (TextView) finder.castView(view, R.id.tv_pay_order_price, "field 'tv_pay_order_price'");
        view = finder.findRequiredView(source, R.id.tv_pay_order_score, "field 'tv_pay_order_score'");
        target.tv_pay_order_score = (TextView) finder.castView(view, R.id.tv_pay_order_score, "field 'tv_pay_order_score'");
        view = finder.findRequiredView(source, R.id.tv_pay_order_rule, "field 'tv_pay_order_rule'");
        target.tv_pay_order_rule = (TextView) finder.castView(view, R.id.tv_pay_order_rule, "field 'tv_pay_order_rule'");
        view = finder.findRequiredView(source, R.id.tv_pay_order_no, "field 'tv_pay_order_no'");
        target.tv_pay_order_no = (TextView) finder.castView(view, R.id.tv_pay_order_no, "field 'tv_pay_order_no'");
        view = finder.findRequiredView(source, R.id.tv_pay_order_deduction, "field 'tv_pay_order_deduction'");
        target.tv_pay_order_deduction = (TextView) finder.castView(view, R.id.tv_pay_order_deduction, "field 'tv_pay_order_deduction'");
        view = finder.findRequiredView(source, R.id.rl_score, "field 'rl_score'");
        // rl_score is a plain View, so no cast is needed.
        target.rl_score = view;
        view = finder.findRequiredView(source, R.id.cb_score, "field 'cb_score'");
        target.cb_score = (CheckBox) finder.castView(view, R.id.cb_score, "field 'cb_score'");
        // The debouncing listener drops repeat clicks until the main thread re-enables it, so a
        // quick double tap calls pay() once.
        view = finder.findRequiredView(source, R.id.tv_confirm_pay, "method 'pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.pay();
            }
        });
    }

    /**
     * Nulls each field set by inject so the activity stops holding its views; the click listener
     * stays on the button view.
     */
    @Override public void reset(T target) {
        target.lv_payway = null;
        target.tv_pay_order_price = null;
        target.tv_pay_order_score = null;
        target.tv_pay_order_rule = null;
        target.tv_pay_order_no = null;
        target.tv_pay_order_deduction = null;
        target.rl_score = null;
        target.cb_score = null;
    }
}
