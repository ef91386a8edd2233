/*
 * Binds the views of MineOrderGoodsDetailActivity2 to its fields for ButterKnife. inject resolves
 * fourteen layout ids in the given source, casts each view to the type of its field and stores it.
 * reset sets the same fourteen fields back to null. These two methods are the only code shown that
 * writes these fields, so adding or removing a bound id means changing both together.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

/**
 * The type bound on T lets the injector write the target's fields directly, so those fields cannot
 * be private.
 */
public class MineOrderGoodsDetailActivity2$$ViewInjector<T extends MineOrderGoodsDetailActivity2> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches, such as the activity or a root view.
   * findRequiredView throws when an id is absent from that layout and names the field from the
   * description string, so a missing view fails here instead of later as a null field. castView
   * likewise reports a view whose class does not match the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and holds only the most recent view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.tv_invoice, "field 'tv_invoice'");
    target.tv_invoice = finder.castView(view, R.id.tv_invoice, "field 'tv_invoice'");
    view = finder.findRequiredView(source, R.id.tv_expressNo, "field 'tv_expressNo'");
    target.tv_expressNo = finder.castView(view, R.id.tv_expressNo, "field 'tv_expressNo'");
    view = finder.findRequiredView(source, R.id.tv_thanksInfo, "field 'tv_thanksInfo'");
    target.tv_thanksInfo = finder.castView(view, R.id.tv_thanksInfo, "field 'tv_thanksInfo'");
    view = finder.findRequiredView(source, R.id.tv_receiverName, "field 'tv_receiverName'");
    target.tv_receiverName = finder.castView(view, R.id.tv_receiverName, "field 'tv_receiverName'");
    view = finder.findRequiredView(source, R.id.tv_receiverPhone, "field 'tv_receiverPhone'");
    target.tv_receiverPhone = finder.castView(view, R.id.tv_receiverPhone, "field 'tv_receiverPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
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
  }

  /**
   * Drops every view reference set by inject, so the target keeps no views after it is reset; a
   * field bound in inject but left out here would stay set.
   */
  @Override public void reset(T target) {
    target.iv_state = null;
    target.tv_invoice = null;
    target.tv_expressNo = null;
    target.tv_thanksInfo = null;
    target.tv_receiverName = null;
    target.tv_receiverPhone = null;
    target.tv_address = null;
    target.iv_goodsImg = null;
    target.tv_goodsName = null;
    target.tv_goodsAmount = null;
    target.tv_orderNo = null;
    target.tv_deductionPrice = null;
    target.tv_creditPoints = null;
    target.tv_orderTime = null;
  }
}
