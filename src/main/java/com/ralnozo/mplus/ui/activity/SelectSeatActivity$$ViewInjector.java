/*
 * Binds the seat-selection screen's views onto the fields of a SelectSeatActivity, and clears them
 * again. inject looks up each id in the given source through the Finder, with every lookup marked
 * required, then casts the view to the field's type. reset nulls the same fifteen fields so the
 * activity no longer holds the views. inject must run before the activity reads any of these
 * fields.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class SelectSeatActivity$$ViewInjector<T extends com.ralnozo.mplus.ui.activity.SelectSeatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each id is the field description that ButterKnife puts in the error it
    // raises when a required view is absent.
    view = finder.findRequiredView(source, R.id.gv_selected, "field 'gv_selected'");
    target.gv_selected = finder.castView(view, R.id.gv_selected, "field 'gv_selected'");
    view = finder.findRequiredView(source, R.id.tv_select_seat, "field 'tv_select_seat'");
    target.tv_select_seat = finder.castView(view, R.id.tv_select_seat, "field 'tv_select_seat'");
    view = finder.findRequiredView(source, R.id.tv_seat_select_film_name, "field 'tv_seat_select_film_name'");
    target.tv_seat_select_film_name = finder.castView(view, R.id.tv_seat_select_film_name, "field 'tv_seat_select_film_name'");
    view = finder.findRequiredView(source, R.id.tv_seat_select_hall_name, "field 'tv_seat_select_hall_name'");
    target.tv_seat_select_hall_name = finder.castView(view, R.id.tv_seat_select_hall_name, "field 'tv_seat_select_hall_name'");
    view = finder.findRequiredView(source, R.id.tv_seat_select_date, "field 'tv_seat_select_date'");
    target.tv_seat_select_date = finder.castView(view, R.id.tv_seat_select_date, "field 'tv_seat_select_date'");
    view = finder.findRequiredView(source, R.id.tv_seat_select_limit_price, "field 'tv_seat_select_limit_price'");
    target.tv_seat_select_limit_price = finder.castView(view, R.id.tv_seat_select_limit_price, "field 'tv_seat_select_limit_price'");
    view = finder.findRequiredView(source, R.id.tv_seat_select_original_price, "field 'tv_seat_select_original_price'");
    target.tv_seat_select_original_price = finder.castView(view, R.id.tv_seat_select_original_price, "field 'tv_seat_select_original_price'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tv_sum'");
    target.tv_sum = finder.castView(view, R.id.tv_sum, "field 'tv_sum'");
    view = finder.findRequiredView(source, R.id.tv_sum_ori, "field 'tv_sum_ori'");
    target.tv_sum_ori = finder.castView(view, R.id.tv_sum_ori, "field 'tv_sum_ori'");
    view = finder.findRequiredView(source, R.id.tv_ju_tip, "field 'tv_ju_tip'");
    target.tv_ju_tip = finder.castView(view, R.id.tv_ju_tip, "field 'tv_ju_tip'");
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'tv_time_tip'");
    target.tv_time_tip = finder.castView(view, R.id.tv_time_tip, "field 'tv_time_tip'");
    view = finder.findRequiredView(source, R.id.iv_seat_select_ju, "field 'iv_seat_select_ju'");
    target.iv_seat_select_ju = finder.castView(view, R.id.iv_seat_select_ju, "field 'iv_seat_select_ju'");
    view = finder.findRequiredView(source, R.id.rl_select_seat_xs, "field 'rl_select_seat_xs'");
    // rl_select_seat_xs is declared as a plain View, so it is assigned without a cast.
    target.rl_select_seat_xs = view;
    // The field name differs from the id here: the tip_info view is bound to mTipInfoLayout.
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = finder.findRequiredView(source, R.id.cv_countdownView, "field 'cv_countdownView'");
    target.cv_countdownView = finder.castView(view, R.id.cv_countdownView, "field 'cv_countdownView'");
  }

  /**
   * Nulls every field that inject sets, so a later inject fills them afresh and nothing keeps the
   * old views reachable.
   */
  @Override public void reset(T target) {
    target.gv_selected = null;
    target.tv_select_seat = null;
    target.tv_seat_select_film_name = null;
    target.tv_seat_select_hall_name = null;
    target.tv_seat_select_date = null;
    target.tv_seat_select_limit_price = null;
    target.tv_seat_select_original_price = null;
    target.tv_sum = null;
    target.tv_sum_ori = null;
    target.tv_ju_tip = null;
    target.tv_time_tip = null;
    target.iv_seat_select_ju = null;
    target.rl_select_seat_xs = null;
    target.mTipInfoLayout = null;
    target.cv_countdownView = null;
  }
}
