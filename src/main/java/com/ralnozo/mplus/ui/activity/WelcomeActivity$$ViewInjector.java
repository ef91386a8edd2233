/*
 * Binds WelcomeActivity's mWelcomeImg to the iv_welcome view, failing with that field name if the
 * view is missing; reset sets the field back to null.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'mWelcomeImg'");
    target.mWelcomeImg = finder.castView(view, R.id.iv_welcome, "field 'mWelcomeImg'");
  }

  @Override public void reset(T target) {
    target.mWelcomeImg = null;
  }
}
