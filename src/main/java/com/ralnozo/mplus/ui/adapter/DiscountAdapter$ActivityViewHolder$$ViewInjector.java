/*
 * Binds the seven view fields of DiscountAdapter.ActivityViewHolder from a source view and clears
 * them again. inject looks each id up with findRequiredView, casts it to the field's type and
 * stores it. reset sets the same seven fields back to null. The ids and field names here must
 * match the holder's @InjectView annotations.
 */
package com.ralnozo.mplus.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class DiscountAdapter$ActivityViewHolder$$ViewInjector<T extends DiscountAdapter.ActivityViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports when a required id is absent from the
    // source, so a layout lacking any of these ids makes injection fail instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_discount_logo, "field 'iv_discount_logo'");
    target.iv_discount_logo = finder.castView(view, R.id.iv_discount_logo, "field 'iv_discount_logo'");
    view = finder.findRequiredView(source, R.id.tv_discount_name, "field 'tv_discount_name'");
    target.tv_discount_name = finder.castView(view, R.id.tv_discount_name, "field 'tv_discount_name'");
    view = finder.findRequiredView(source, R.id.tv_discount_address, "field 'tv_discount_address'");
    target.tv_discount_address = finder.castView(view, R.id.tv_discount_address, "field 'tv_discount_address'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rb_score'");
    target.rb_score = finder.castView(view, R.id.rb_score, "field 'rb_score'");
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'tv_discount_price'");
    target.tv_discount_price = finder.castView(view, R.id.tv_discount_price, "field 'tv_discount_price'");
    view = finder.findRequiredView(source, R.id.tv_discount_distance, "field 'tv_discount_distance'");
    target.tv_discount_distance = finder.castView(view, R.id.tv_discount_distance, "field 'tv_discount_distance'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
  }

  /**
   * Releases the view references so the holder no longer keeps the views.
   */
  @Override public void reset(T target) {
    target.iv_discount_logo = null;
    target.tv_discount_name = null;
    target.tv_discount_address = null;
    target.rb_score = null;
    target.tv_discount_price = null;
    target.tv_discount_distance = null;
    target.ll_root = null;
  }
}
