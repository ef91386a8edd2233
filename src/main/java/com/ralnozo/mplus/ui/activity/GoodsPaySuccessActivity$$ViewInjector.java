/*
 * Binds GoodsPaySuccessActivity's code image, exchange-code text and goods grid from source into
 * target's fields, and wires a debouncing tv_right click to target.toOrderList. reset nulls only
 * those three fields.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class GoodsPaySuccessActivity$$ViewInjector<T extends GoodsPaySuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
    view = finder.findRequiredView(source, R.id.tv_exchange_code, "field 'tv_exchange_code'");
    target.tv_exchange_code = finder.castView(view, R.id.tv_exchange_code, "field 'tv_exchange_code'");
    view = finder.findRequiredView(source, R.id.gv_goods, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_goods, "field 'mGridView'");
    // tv_right is found only to attach the click and is not kept in a field; quick repeat taps are
    // dropped by the debouncing listener.
    view = finder.findRequiredView(source, R.id.tv_right, "method 'toOrderList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOrderList();
      }
    });
  }

  @Override public void reset(T target) {
    target.iv_code = null;
    target.tv_exchange_code = null;
    target.mGridView = null;
  }
}
