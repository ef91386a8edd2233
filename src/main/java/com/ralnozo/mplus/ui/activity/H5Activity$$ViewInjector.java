/*
 * Binds the required title_bar view from an H5Activity layout into the target's field, and reset
 * clears it. findRequiredView throws when the view is missing.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class H5Activity$$ViewInjector<T extends H5Activity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = view;
  }

  @Override public void reset(T target) {
    target.title_bar = null;
  }
}
