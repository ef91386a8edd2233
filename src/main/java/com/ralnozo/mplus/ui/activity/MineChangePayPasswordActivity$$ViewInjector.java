/*
 * Binds six views of MineChangePayPasswordActivity into its fields by id with ButterKnife: the
 * next and get-code buttons, the code field, the two new-password fields and the old-password
 * field. reset clears every one of them again.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineChangePayPasswordActivity$$ViewInjector<T extends MineChangePayPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id missing from the layout fails with the quoted field
    // description; castView then gives each view its field's declared type.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_newpassword1, "field 'et_newpassword1'");
    target.et_newpassword1 = finder.castView(view, R.id.et_newpassword1, "field 'et_newpassword1'");
    view = finder.findRequiredView(source, R.id.et_newpassword2, "field 'et_newpassword2'");
    target.et_newpassword2 = finder.castView(view, R.id.et_newpassword2, "field 'et_newpassword2'");
    view = finder.findRequiredView(source, R.id.et_oldpassword, "field 'et_oldpassword'");
    target.et_oldpassword = finder.castView(view, R.id.et_oldpassword, "field 'et_oldpassword'");
  }

  /**
   * Nulls all six fields so the activity keeps no view references after unbinding.
   */
  @Override public void reset(T target) {
    target.tv_next = null;
    target.tv_getcode = null;
    target.et_code = null;
    target.et_newpassword1 = null;
    target.et_newpassword2 = null;
    target.et_oldpassword = null;
  }
}
