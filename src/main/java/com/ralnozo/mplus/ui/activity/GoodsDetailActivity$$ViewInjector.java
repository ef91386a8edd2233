/*
 * Binds GoodsDetailActivity's views and its share click under ButterKnife's Injector contract.
 * inject finds twelve views by id in source and stores them in target's fields, then attaches a
 * debouncing click listener on title_right that calls target.share. reset nulls those twelve
 * fields but leaves the listener in place.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class GoodsDetailActivity$$ViewInjector<T extends GoodsDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names do not always follow the id: convenientBanner goes to mBanner and tip_info to
    // mTipInfoLayout. The quoted text names the field in the error raised if the view is missing
    // or of the wrong type.
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.convenientBanner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_goodsDetail, "field 'tv_goodsDetail'");
    target.tv_goodsDetail = finder.castView(view, R.id.tv_goodsDetail, "field 'tv_goodsDetail'");
    view = finder.findRequiredView(source, R.id.wv_photo, "field 'wv_photo'");
    target.wv_photo = finder.castView(view, R.id.wv_photo, "field 'wv_photo'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_confirm_buy, "field 'tv_goods_detail_confirm_buy'");
    target.tv_goods_detail_confirm_buy = finder.castView(view, R.id.tv_goods_detail_confirm_buy, "field 'tv_goods_detail_confirm_buy'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_name, "field 'tv_goods_detail_name'");
    target.tv_goods_detail_name = finder.castView(view, R.id.tv_goods_detail_name, "field 'tv_goods_detail_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_type, "field 'tv_goods_detail_type'");
    target.tv_goods_detail_type = finder.castView(view, R.id.tv_goods_detail_type, "field 'tv_goods_detail_type'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_volume, "field 'tv_goods_detail_volume'");
    target.tv_goods_detail_volume = finder.castView(view, R.id.tv_goods_detail_volume, "field 'tv_goods_detail_volume'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_score, "field 'tv_goods_detail_score'");
    target.tv_goods_detail_score = finder.castView(view, R.id.tv_goods_detail_score, "field 'tv_goods_detail_score'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.et_goods_number, "field 'et_goods_number'");
    target.et_goods_number = finder.castView(view, R.id.et_goods_number, "field 'et_goods_number'");
    // title_right is looked up only to attach the click and is not stored in any field; if it is
    // missing, the description names the method share.
    view = finder.findRequiredView(source, R.id.title_right, "method 'share'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls share once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is final so this anonymous listener can capture it, and share runs on the activity
      // captured when inject ran.
      @Override public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * Clears the twelve view fields; the share listener on title_right stays attached to that view.
   */
  @Override public void reset(T target) {
    target.mBanner = null;
    target.tv_goodsDetail = null;
    target.wv_photo = null;
    target.tv_goods_detail_confirm_buy = null;
    target.rl_content = null;
    target.mTipInfoLayout = null;
    target.tv_goods_detail_name = null;
    target.tv_goods_detail_type = null;
    target.tv_goods_detail_volume = null;
    target.tv_goods_detail_score = null;
    target.sv = null;
    target.et_goods_number = null;
  }
}
