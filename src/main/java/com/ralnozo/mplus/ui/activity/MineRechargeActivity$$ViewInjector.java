/*
 * Binds three views of MineRechargeActivity to fields for ButterKnife, and reset nulls them again.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineRechargeActivity$$ViewInjector<T extends MineRechargeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field tv_ok is filled from the view with id tv_newx. The description uses the field
    // name, so an error message names tv_ok, not the id.
    view = finder.findRequiredView(source, R.id.tv_newx, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_newx, "field 'tv_ok'");
    view = finder.findRequiredView(source, R.id.et_two, "field 'et_two'");
    target.et_two = finder.castView(view, R.id.et_two, "field 'et_two'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'll_balance'");
    target.ll_balance = finder.castView(view, R.id.ll_balance, "field 'll_balance'");
  }

  @Override public void reset(T target) {
    target.tv_ok = null;
    target.et_two = null;
    target.ll_balance = null;
  }
}
