/*
 * Binds nine views of MineOrderSellDetailActivity to same-named fields for ButterKnife. inject
 * looks up each id in the source and casts the view to the field's type, and reset nulls all nine.
 * A field added to one method needs a matching line in the other.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineOrderSellDetailActivity$$ViewInjector<T extends MineOrderSellDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids throws here with the field
   * named in the message. The order of the lookups does not change the result.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_cinemaName, "field 'tv_cinemaName'");
    target.tv_cinemaName = finder.castView(view, R.id.tv_cinemaName, "field 'tv_cinemaName'");
    view = finder.findRequiredView(source, R.id.tv_food, "field 'tv_food'");
    target.tv_food = finder.castView(view, R.id.tv_food, "field 'tv_food'");
    view = finder.findRequiredView(source, R.id.tv_orderPrice, "field 'tv_orderPrice'");
    target.tv_orderPrice = finder.castView(view, R.id.tv_orderPrice, "field 'tv_orderPrice'");
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
    view = finder.findRequiredView(source, R.id.tv_goods_code, "field 'tv_goods_code'");
    target.tv_goods_code = finder.castView(view, R.id.tv_goods_code, "field 'tv_goods_code'");
    view = finder.findRequiredView(source, R.id.tv_showTime, "field 'tv_showTime'");
    target.tv_showTime = finder.castView(view, R.id.tv_showTime, "field 'tv_showTime'");
    view = finder.findRequiredView(source, R.id.tv_order_error, "field 'tv_order_error'");
    target.tv_order_error = finder.castView(view, R.id.tv_order_error, "field 'tv_order_error'");
    view = finder.findRequiredView(source, R.id.ll_des, "field 'll_des'");
    target.ll_des = finder.castView(view, R.id.ll_des, "field 'll_des'");
  }

  /**
   * Clears every reference inject set, so the activity holds no views once it is reset.
   */
  @Override public void reset(T target) {
    target.tv_orderNo = null;
    target.tv_cinemaName = null;
    target.tv_food = null;
    target.tv_orderPrice = null;
    target.iv_code = null;
    target.tv_goods_code = null;
    target.tv_showTime = null;
    target.tv_order_error = null;
    target.ll_des = null;
  }
}
