/*
 * Binds the views of GoodsRecordActivity.ViewHolder under ButterKnife's Injector contract. inject
 * finds seven views by id in source and stores them in the holder's fields, and reset nulls the
 * same seven. No listeners are attached.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class GoodsRecordActivity$ViewHolder$$ViewInjector<T extends GoodsRecordActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails when its id is missing from source and names the field in the
    // quoted text, so any layout bound through this holder must contain all seven ids.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    // castView casts each view to its field's declared type, and a view of another type fails with
    // the same field description.
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_discount_name, "field 'tv_discount_name'");
    target.tv_discount_name = finder.castView(view, R.id.tv_discount_name, "field 'tv_discount_name'");
    view = finder.findRequiredView(source, R.id.tv_discount_distance, "field 'tv_discount_distance'");
    target.tv_discount_distance = finder.castView(view, R.id.tv_discount_distance, "field 'tv_discount_distance'");
    view = finder.findRequiredView(source, R.id.tv_discount_address, "field 'tv_discount_address'");
    target.tv_discount_address = finder.castView(view, R.id.tv_discount_address, "field 'tv_discount_address'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'tv_discount_price'");
    target.tv_discount_price = finder.castView(view, R.id.tv_discount_price, "field 'tv_discount_price'");
    view = finder.findRequiredView(source, R.id.tv_discount_discount, "field 'tv_discount_discount'");
    target.tv_discount_discount = finder.castView(view, R.id.tv_discount_discount, "field 'tv_discount_discount'");
  }

  @Override public void reset(T target) {
    target.iv_img = null;
    target.tv_discount_name = null;
    target.tv_discount_distance = null;
    target.tv_discount_address = null;
    target.iv_right = null;
    target.tv_discount_price = null;
    target.tv_discount_discount = null;
  }
}
