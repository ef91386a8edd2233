/*
 * Binds the views of PayGoodsOrderActivity for ButterKnife. Nineteen fields are filled from the
 * layout, and a confirm button that is kept in no field calls confirmPay when tapped. reset nulls
 * the same nineteen fields.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class PayGoodsOrderActivity$$ViewInjector<T extends PayGoodsOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup throws if the id is missing from source, so a wrong layout fails at injection and
   * not at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rl_address'");
    // Stored without castView, so this field is declared as a plain View. The same holds for
    // rl_score, sv_content, rl_price, ll_payway and rl_goods.
    target.rl_address = view;
    view = finder.findRequiredView(source, R.id.rl_score, "field 'rl_score'");
    target.rl_score = view;
    view = finder.findRequiredView(source, R.id.iv_receiver_isSelect, "field 'iv_receiver_isSelect'");
    // castView converts the view to the field's declared type and throws with the description if
    // the view has another class.
    target.iv_receiver_isSelect = finder.castView(view, R.id.iv_receiver_isSelect, "field 'iv_receiver_isSelect'");
    view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'tv_receiver_name'");
    target.tv_receiver_name = finder.castView(view, R.id.tv_receiver_name, "field 'tv_receiver_name'");
    view = finder.findRequiredView(source, R.id.tv_receiver_phone, "field 'tv_receiver_phone'");
    target.tv_receiver_phone = finder.castView(view, R.id.tv_receiver_phone, "field 'tv_receiver_phone'");
    view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'tv_receiver_address'");
    target.tv_receiver_address = finder.castView(view, R.id.tv_receiver_address, "field 'tv_receiver_address'");
    view = finder.findRequiredView(source, R.id.iv_goods_logo, "field 'iv_goods_logo'");
    target.iv_goods_logo = finder.castView(view, R.id.iv_goods_logo, "field 'iv_goods_logo'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'tv_goods_num'");
    target.tv_goods_num = finder.castView(view, R.id.tv_goods_num, "field 'tv_goods_num'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_goods_buy_type, "field 'tv_goods_buy_type'");
    target.tv_goods_buy_type = finder.castView(view, R.id.tv_goods_buy_type, "field 'tv_goods_buy_type'");
    view = finder.findRequiredView(source, R.id.tv_goods_submit_order_score, "field 'tv_goods_submit_order_score'");
    target.tv_goods_submit_order_score = finder.castView(view, R.id.tv_goods_submit_order_score, "field 'tv_goods_submit_order_score'");
    view = finder.findRequiredView(source, R.id.tv_goods_submit_order_score_cost, "field 'tv_goods_submit_order_score_cost'");
    target.tv_goods_submit_order_score_cost = finder.castView(view, R.id.tv_goods_submit_order_score_cost, "field 'tv_goods_submit_order_score_cost'");
    view = finder.findRequiredView(source, R.id.lv_payway, "field 'lv_payway'");
    target.lv_payway = finder.castView(view, R.id.lv_payway, "field 'lv_payway'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.sv_content = view;
    view = finder.findRequiredView(source, R.id.rl_price, "field 'rl_price'");
    target.rl_price = view;
    view = finder.findRequiredView(source, R.id.ll_payway, "field 'll_payway'");
    target.ll_payway = view;
    view = finder.findRequiredView(source, R.id.rl_goods, "field 'rl_goods'");
    target.rl_goods = view;
    // The layout id tip_info fills the field mTipInfoLayout, and the description names the field.
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    // The button is looked up only for its click handler, so the description names the method and
    // no field receives the view.
    view = finder.findRequiredView(source, R.id.bt_confirm, "method 'confirmPay'");
    // Debouncing drops taps that come right after a handled one, so a double tap runs confirmPay
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirmPay();
      }
    });
  }

  /**
   * The confirm button has no field, so nothing here touches it and its listener stays attached.
   */
  @Override public void reset(T target) {
    target.rl_address = null;
    target.rl_score = null;
    target.iv_receiver_isSelect = null;
    target.tv_receiver_name = null;
    target.tv_receiver_phone = null;
    target.tv_receiver_address = null;
    target.iv_goods_logo = null;
    target.tv_goods_name = null;
    target.tv_goods_num = null;
    target.tv_goods_price = null;
    target.tv_goods_buy_type = null;
    target.tv_goods_submit_order_score = null;
    target.tv_goods_submit_order_score_cost = null;
    target.lv_payway = null;
    target.sv_content = null;
    target.rl_price = null;
    target.ll_payway = null;
    target.rl_goods = null;
    target.mTipInfoLayout = null;
  }
}
