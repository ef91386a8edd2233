/*
 * Binds ShareWeiBoActivity's et_text, iv_img and iv_right fields to the views with the same ids
 * inside source. findRequiredView fails with the quoted field name when a view is missing.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class ShareWeiBoActivity$$ViewInjector<T extends ShareWeiBoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'et_text'");
    target.et_text = finder.castView(view, R.id.et_text, "field 'et_text'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
  }

  /**
   * Clears the three fields so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.et_text = null;
    target.iv_img = null;
    target.iv_right = null;
  }
}
