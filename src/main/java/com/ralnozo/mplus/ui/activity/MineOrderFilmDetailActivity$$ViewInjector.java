/*
 * Binds the detail activity's view fields to views in its layout, one id at a time in a fixed
 * order. inject looks up each id through the ButterKnife Finder on the given source, casts the
 * view to the type of the matching field and stores it on the target. reset sets those same fields
 * back to null. inject must run after the layout is in place, because every lookup is required: a
 * missing id makes the Finder fail rather than leave a field null.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineOrderFilmDetailActivity$$ViewInjector<T extends com.ralnozo.mplus.ui.activity.MineOrderFilmDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step finds a view by id and then casts it. The description string passed with it names
   * the field in any error about a missing view or a wrong type. The single local view variable is
   * reassigned for each lookup, so no lookup depends on another.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_filmName, "field 'tv_filmName'");
    target.tv_filmName = finder.castView(view, R.id.tv_filmName, "field 'tv_filmName'");
    view = finder.findRequiredView(source, R.id.tv_filmType, "field 'tv_filmType'");
    target.tv_filmType = finder.castView(view, R.id.tv_filmType, "field 'tv_filmType'");
    view = finder.findRequiredView(source, R.id.tv_cinemaName, "field 'tv_cinemaName'");
    target.tv_cinemaName = finder.castView(view, R.id.tv_cinemaName, "field 'tv_cinemaName'");
    view = finder.findRequiredView(source, R.id.tv_seatInfo, "field 'tv_seatInfo'");
    target.tv_seatInfo = finder.castView(view, R.id.tv_seatInfo, "field 'tv_seatInfo'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tv_orderTime'");
    target.tv_orderTime = finder.castView(view, R.id.tv_orderTime, "field 'tv_orderTime'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
    view = finder.findRequiredView(source, R.id.tv_sell_des, "field 'tv_sell_des'");
    target.tv_sell_des = finder.castView(view, R.id.tv_sell_des, "field 'tv_sell_des'");
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_orderPrice, "field 'tv_orderPrice'");
    target.tv_orderPrice = finder.castView(view, R.id.tv_orderPrice, "field 'tv_orderPrice'");
    view = finder.findRequiredView(source, R.id.tv_food, "field 'tv_food'");
    target.tv_food = finder.castView(view, R.id.tv_food, "field 'tv_food'");
    view = finder.findRequiredView(source, R.id.tv_tivked, "field 'tv_tivked'");
    target.tv_tivked = finder.castView(view, R.id.tv_tivked, "field 'tv_tivked'");
    view = finder.findRequiredView(source, R.id.tv_sell_tivked, "field 'tv_sell_tivked'");
    target.tv_sell_tivked = finder.castView(view, R.id.tv_sell_tivked, "field 'tv_sell_tivked'");
    view = finder.findRequiredView(source, R.id.tv_filmposter, "field 'tv_filmposter'");
    target.tv_filmposter = finder.castView(view, R.id.tv_filmposter, "field 'tv_filmposter'");
    view = finder.findRequiredView(source, R.id.tv_goodsposter, "field 'tv_goodsposter'");
    target.tv_goodsposter = finder.castView(view, R.id.tv_goodsposter, "field 'tv_goodsposter'");
    view = finder.findRequiredView(source, R.id.tv_showTime, "field 'tv_showTime'");
    target.tv_showTime = finder.castView(view, R.id.tv_showTime, "field 'tv_showTime'");
    view = finder.findRequiredView(source, R.id.btn_refund, "field 'btn_refund'");
    target.btn_refund = finder.castView(view, R.id.btn_refund, "field 'btn_refund'");
    // These two fields are ImageViews, so castView yields an ImageView here where the lines above
    // yield TextViews; the cast type comes from the target field, not from the id.
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
    view = finder.findRequiredView(source, R.id.iv_sell_code, "field 'iv_sell_code'");
    target.iv_sell_code = finder.castView(view, R.id.iv_sell_code, "field 'iv_sell_code'");
    // The three container fields are declared as plain View, so the found view is assigned
    // directly with no cast.
    view = finder.findRequiredView(source, R.id.ll_goods, "field 'll_goods'");
    target.ll_goods = view;
    view = finder.findRequiredView(source, R.id.ll_error, "field 'll_error'");
    target.ll_error = view;
    view = finder.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    target.ll_success = view;
  }

  /**
   * Nulls every field that inject sets, so the target holds no references to its views afterwards;
   * any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.tv_filmName = null;
    target.tv_filmType = null;
    target.tv_cinemaName = null;
    target.tv_seatInfo = null;
    target.tv_orderTime = null;
    target.tv_des = null;
    target.tv_sell_des = null;
    target.tv_orderNo = null;
    target.tv_orderPrice = null;
    target.tv_food = null;
    target.tv_tivked = null;
    target.tv_sell_tivked = null;
    target.tv_filmposter = null;
    target.tv_goodsposter = null;
    target.tv_showTime = null;
    target.btn_refund = null;
    target.iv_code = null;
    target.iv_sell_code = null;
    target.ll_goods = null;
    target.ll_error = null;
    target.ll_success = null;
  }
}
