/*
 * Binds the edit_name view of MineChangeNameActivity into its field with ButterKnife, failing with
 * the quoted description if the id is missing, and reset clears the field so no view stays
 * referenced.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineChangeNameActivity$$ViewInjector<T extends MineChangeNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
  }

  @Override public void reset(T target) {
    target.edit_name = null;
  }
}
