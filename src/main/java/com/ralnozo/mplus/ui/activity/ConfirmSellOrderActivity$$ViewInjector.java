/*
 * Binds views for ConfirmSellOrderActivity under ButterKnife's Injector contract. inject looks up
 * each of thirteen ids in source through the finder and stores the view in the matching field of
 * target. reset sets the same thirteen fields back to null, so the activity holds no views after
 * unbinding. Both methods list the same fields in the same order.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class ConfirmSellOrderActivity$$ViewInjector<T extends ConfirmSellOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from source, and the quoted text names the field
    // in that error, so every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_order_phone, "field 'et_order_phone'");
    // castView casts the found view to the field's declared type, and the same description string
    // names the field if the cast fails.
    target.et_order_phone = finder.castView(view, R.id.et_order_phone, "field 'et_order_phone'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lv_order_goods'");
    target.lv_order_goods = finder.castView(view, R.id.lv_order_goods, "field 'lv_order_goods'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    // sv_content receives the found View directly, with no castView.
    target.sv_content = view;
    view = finder.findRequiredView(source, R.id.tip_info, "field 'tip_info'");
    target.tip_info = finder.castView(view, R.id.tip_info, "field 'tip_info'");
    view = finder.findRequiredView(source, R.id.rl_confirm_order_buy_card, "field 'rl_confirm_order_buy_card'");
    target.rl_confirm_order_buy_card = finder.castView(view, R.id.rl_confirm_order_buy_card, "field 'rl_confirm_order_buy_card'");
    view = finder.findRequiredView(source, R.id.tv_card_name, "field 'tv_card_name'");
    target.tv_card_name = finder.castView(view, R.id.tv_card_name, "field 'tv_card_name'");
    view = finder.findRequiredView(source, R.id.tv_order_sum, "field 'tv_order_sum'");
    target.tv_order_sum = finder.castView(view, R.id.tv_order_sum, "field 'tv_order_sum'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_bind_card, "field 'tv_confirm_order_bind_card'");
    target.tv_confirm_order_bind_card = finder.castView(view, R.id.tv_confirm_order_bind_card, "field 'tv_confirm_order_bind_card'");
    view = finder.findRequiredView(source, R.id.tv_order_sum_actual, "field 'tv_order_sum_actual'");
    target.tv_order_sum_actual = finder.castView(view, R.id.tv_order_sum_actual, "field 'tv_order_sum_actual'");
    view = finder.findRequiredView(source, R.id.tv_difference, "field 'tv_difference'");
    target.tv_difference = finder.castView(view, R.id.tv_difference, "field 'tv_difference'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_not_bind_card, "field 'tv_confirm_order_not_bind_card'");
    target.tv_confirm_order_not_bind_card = finder.castView(view, R.id.tv_confirm_order_not_bind_card, "field 'tv_confirm_order_not_bind_card'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
  }

  /**
   * Nulls all thirteen fields that inject set; inject attached no listeners, so nothing else needs
   * undoing.
   */
  @Override public void reset(T target) {
    target.et_order_phone = null;
    target.tv_right = null;
    target.lv_order_goods = null;
    target.sv_content = null;
    target.tip_info = null;
    target.rl_confirm_order_buy_card = null;
    target.tv_card_name = null;
    target.tv_order_sum = null;
    target.tv_confirm_order_bind_card = null;
    target.tv_order_sum_actual = null;
    target.tv_difference = null;
    target.tv_confirm_order_not_bind_card = null;
    target.tv_pay = null;
  }
}
