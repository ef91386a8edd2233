/*
 * Binds five views of MinePayMoneyOrderActivity to fields and routes taps on the pay view to the
 * activity's confirmPay. reset nulls the five fields but leaves the click listener on the view.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class MinePayMoneyOrderActivity$$ViewInjector<T extends MinePayMoneyOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'confirmPay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    // The debouncing listener drops clicks that arrive straight after one is handled, so a quick
    // double tap calls confirmPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirmPay();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_payway, "field 'lv_payway'");
    target.lv_payway = finder.castView(view, R.id.lv_payway, "field 'lv_payway'");
  }

  @Override public void reset(T target) {
    target.tv_name = null;
    target.tv_number = null;
    target.tv_money = null;
    target.tv_pay = null;
    target.lv_payway = null;
  }
}
