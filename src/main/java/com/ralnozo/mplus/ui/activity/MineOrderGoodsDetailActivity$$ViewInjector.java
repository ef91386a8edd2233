/*
 * Binds eleven views of MineOrderGoodsDetailActivity into its fields by id with ButterKnife: the
 * code, state and goods images, and text views for the goods name and amount, order number,
 * deduction price, credit points, order time, delivery and address. Every lookup is required, and
 * reset clears each of the eleven fields again.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineOrderGoodsDetailActivity$$ViewInjector<T extends MineOrderGoodsDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout missing one of these views fails here at bind time rather than at a later use.
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    // castView gives the view the declared type of the target field, so the screen can use image
    // and text methods on these fields without casting them itself.
    target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.iv_goodsImg, "field 'iv_goodsImg'");
    target.iv_goodsImg = finder.castView(view, R.id.iv_goodsImg, "field 'iv_goodsImg'");
    view = finder.findRequiredView(source, R.id.tv_goodsName, "field 'tv_goodsName'");
    target.tv_goodsName = finder.castView(view, R.id.tv_goodsName, "field 'tv_goodsName'");
    view = finder.findRequiredView(source, R.id.tv_goodsAmount, "field 'tv_goodsAmount'");
    target.tv_goodsAmount = finder.castView(view, R.id.tv_goodsAmount, "field 'tv_goodsAmount'");
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_deductionPrice, "field 'tv_deductionPrice'");
    target.tv_deductionPrice = finder.castView(view, R.id.tv_deductionPrice, "field 'tv_deductionPrice'");
    view = finder.findRequiredView(source, R.id.tv_creditPoints, "field 'tv_creditPoints'");
    target.tv_creditPoints = finder.castView(view, R.id.tv_creditPoints, "field 'tv_creditPoints'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tv_orderTime'");
    target.tv_orderTime = finder.castView(view, R.id.tv_orderTime, "field 'tv_orderTime'");
    view = finder.findRequiredView(source, R.id.tv_goodsDelivery, "field 'tv_goodsDelivery'");
    target.tv_goodsDelivery = finder.castView(view, R.id.tv_goodsDelivery, "field 'tv_goodsDelivery'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
  }

  /**
   * Nulls all eleven fields after unbinding so the activity keeps no references to the views of a
   * layout it no longer shows.
   */
  @Override public void reset(T target) {
    target.iv_code = null;
    target.iv_state = null;
    target.iv_goodsImg = null;
    target.tv_goodsName = null;
    target.tv_goodsAmount = null;
    target.tv_orderNo = null;
    target.tv_deductionPrice = null;
    target.tv_creditPoints = null;
    target.tv_orderTime = null;
    target.tv_goodsDelivery = null;
    target.tv_address = null;
  }
}
