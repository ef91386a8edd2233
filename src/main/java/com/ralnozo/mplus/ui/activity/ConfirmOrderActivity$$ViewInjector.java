/*
 * Binds ConfirmOrderActivity's view fields and click handlers to views found by id, and clears
 * those fields again. inject goes through each id in turn. findRequiredView locates the view,
 * castView converts it to the field's declared type, and for clickable ids a
 * DebouncingOnClickListener calls the matching activity method. reset nulls the same fields
 * afterwards. inject must run before the activity reads any of these fields, because until then
 * they are null.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.countdownview.CountdownView;

/**
 * The type parameter lets one binder serve ConfirmOrderActivity or any subclass, since the target
 * only needs the fields and methods named here.
 */
public class ConfirmOrderActivity$$ViewInjector<T extends ConfirmOrderActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each listener captures target rather than view, so
    // reassigning view later does not change what earlier listeners call.
    View view;
    // The film block comes first: name, language, show time, count, hall and seats, each a
    // required TextView.
    view = finder.findRequiredView(source, R.id.tv_film_name, "field 'tv_film_name'");
    target.tv_film_name = finder.castView(view, R.id.tv_film_name, "field 'tv_film_name'");
    view = finder.findRequiredView(source, R.id.tv_film_lang, "field 'tv_film_lang'");
    target.tv_film_lang = finder.castView(view, R.id.tv_film_lang, "field 'tv_film_lang'");
    view = finder.findRequiredView(source, R.id.tv_film_showdate, "field 'tv_film_showdate'");
    target.tv_film_showdate = finder.castView(view, R.id.tv_film_showdate, "field 'tv_film_showdate'");
    view = finder.findRequiredView(source, R.id.tv_film_count, "field 'tv_film_count'");
    target.tv_film_count = finder.castView(view, R.id.tv_film_count, "field 'tv_film_count'");
    view = finder.findRequiredView(source, R.id.tv_film_hall, "field 'tv_film_hall'");
    target.tv_film_hall = finder.castView(view, R.id.tv_film_hall, "field 'tv_film_hall'");
    view = finder.findRequiredView(source, R.id.tv_seats, "field 'tv_seats'");
    target.tv_seats = finder.castView(view, R.id.tv_seats, "field 'tv_seats'");
    // Price rows come in triples: discount text, current price and original price. The goods rows
    // follow the same pattern.
    view = finder.findRequiredView(source, R.id.tv_film_price_favour1, "field 'tv_film_price_favour1'");
    target.tv_film_price_favour1 = finder.castView(view, R.id.tv_film_price_favour1, "field 'tv_film_price_favour1'");
    view = finder.findRequiredView(source, R.id.tv_film_price, "field 'tv_film_price'");
    target.tv_film_price = finder.castView(view, R.id.tv_film_price, "field 'tv_film_price'");
    view = finder.findRequiredView(source, R.id.tv_film_price_ori, "field 'tv_film_price_ori'");
    target.tv_film_price_ori = finder.castView(view, R.id.tv_film_price_ori, "field 'tv_film_price_ori'");
    // castView yields a ListView here to match the field type; a view of another class under this
    // id fails at this cast.
    view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'lv_order_goods'");
    target.lv_order_goods = finder.castView(view, R.id.lv_order_goods, "field 'lv_order_goods'");
    view = finder.findRequiredView(source, R.id.tv_goods_price_favour1, "field 'tv_goods_price_favour1'");
    target.tv_goods_price_favour1 = finder.castView(view, R.id.tv_goods_price_favour1, "field 'tv_goods_price_favour1'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_goods_price_ori, "field 'tv_goods_price_ori'");
    target.tv_goods_price_ori = finder.castView(view, R.id.tv_goods_price_ori, "field 'tv_goods_price_ori'");
    view = finder.findRequiredView(source, R.id.et_order_phone, "field 'et_order_phone'");
    target.et_order_phone = finder.castView(view, R.id.et_order_phone, "field 'et_order_phone'");
    // The description names both the field and bindCard, because this id serves as a field and
    // also as a click target.
    view = finder.findRequiredView(source, R.id.tv_confirm_order_bind_card, "field 'tv_confirm_order_bind_card' and method 'bindCard'");
    target.tv_confirm_order_bind_card = finder.castView(view, R.id.tv_confirm_order_bind_card, "field 'tv_confirm_order_bind_card'");
    // A debounced listener suppresses rapid repeat taps, so a double tap does not open the card
    // binding screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindCard();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm_order_not_bind_card, "field 'tv_confirm_order_not_bind_card' and method 'notBindCard'");
    target.tv_confirm_order_not_bind_card = finder.castView(view, R.id.tv_confirm_order_not_bind_card, "field 'tv_confirm_order_not_bind_card'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.notBindCard();
      }
    });
    // rl_card is declared as a plain View, so the found view is assigned directly with no cast;
    // ll_goods, iv_edit, ll_time and tv_tip work the same way.
    view = finder.findRequiredView(source, R.id.rl_card, "field 'rl_card'");
    target.rl_card = view;
    view = finder.findRequiredView(source, R.id.tv_order_sum, "field 'tv_order_sum'");
    target.tv_order_sum = finder.castView(view, R.id.tv_order_sum, "field 'tv_order_sum'");
    view = finder.findRequiredView(source, R.id.tv_order_sum_actual, "field 'tv_order_sum_actual'");
    target.tv_order_sum_actual = finder.castView(view, R.id.tv_order_sum_actual, "field 'tv_order_sum_actual'");
    view = finder.findRequiredView(source, R.id.tv_order_favour, "field 'tv_order_favour'");
    target.tv_order_favour = finder.castView(view, R.id.tv_order_favour, "field 'tv_order_favour'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'tv_coupon_name'");
    target.tv_coupon_name = finder.castView(view, R.id.tv_coupon_name, "field 'tv_coupon_name'");
    view = finder.findRequiredView(source, R.id.tv_card_name, "field 'tv_card_name'");
    target.tv_card_name = finder.castView(view, R.id.tv_card_name, "field 'tv_card_name'");
    view = finder.findRequiredView(source, R.id.tv_available, "field 'tv_available'");
    target.tv_available = finder.castView(view, R.id.tv_available, "field 'tv_available'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_bind_coupon, "field 'tv_confirm_order_bind_coupon' and method 'bindCoupon'");
    target.tv_confirm_order_bind_coupon = finder.castView(view, R.id.tv_confirm_order_bind_coupon, "field 'tv_confirm_order_bind_coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_charge, "field 'tv_order_charge'");
    target.tv_order_charge = finder.castView(view, R.id.tv_order_charge, "field 'tv_order_charge'");
    view = finder.findRequiredView(source, R.id.ll_goods, "field 'll_goods'");
    target.ll_goods = view;
    // The field name differs from its id (tip_info to mTipInfoLayout), and the description uses
    // the field name.
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.sv_content = finder.castView(view, R.id.sv_content, "field 'sv_content'");
    // iv_edit is both stored as a field and wired to edit().
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'edit'");
    target.iv_edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.cv_time, "field 'cv_time'");
    target.cv_time = finder.castView(view, R.id.cv_time, "field 'cv_time'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = view;
    // tv_pay, rl_confirm_order_coupon and rl_confirm_order_buy_card are bound only for clicks. No
    // field holds them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_pay, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_confirm_order_coupon, "method 'toCouponList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCouponList();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_confirm_order_buy_card, "method 'toCardList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCardList();
      }
    });
  }

  /**
   * Clears the same 32 fields that inject assigned, in the same order. Listeners stay attached to
   * their views and still hold target through the captured variable.
   */
  @Override public void reset(T target) {
    target.tv_film_name = null;
    target.tv_film_lang = null;
    target.tv_film_showdate = null;
    target.tv_film_count = null;
    target.tv_film_hall = null;
    target.tv_seats = null;
    target.tv_film_price_favour1 = null;
    target.tv_film_price = null;
    target.tv_film_price_ori = null;
    target.lv_order_goods = null;
    target.tv_goods_price_favour1 = null;
    target.tv_goods_price = null;
    target.tv_goods_price_ori = null;
    target.et_order_phone = null;
    target.tv_confirm_order_bind_card = null;
    target.tv_confirm_order_not_bind_card = null;
    target.rl_card = null;
    target.tv_order_sum = null;
    target.tv_order_sum_actual = null;
    target.tv_order_favour = null;
    target.tv_coupon_name = null;
    target.tv_card_name = null;
    target.tv_available = null;
    target.tv_confirm_order_bind_coupon = null;
    target.tv_order_charge = null;
    target.ll_goods = null;
    target.mTipInfoLayout = null;
    target.sv_content = null;
    target.iv_edit = null;
    target.cv_time = null;
    target.ll_time = null;
    target.tv_tip = null;
  }
}
