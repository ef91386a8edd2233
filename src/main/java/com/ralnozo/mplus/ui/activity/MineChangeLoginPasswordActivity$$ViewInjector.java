/*
 * Binds the five views of the login-password screen into the activity's fields, and clears them
 * again, in the form that ButterKnife's injector expects. inject looks up each view by id in the
 * given source and casts it to the field's widget type. reset sets the same five fields to null so
 * the views are no longer held.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineChangeLoginPasswordActivity$$ViewInjector<T extends MineChangeLoginPasswordActivity>
    implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail instead of leaving the field null, and the quoted text
    // names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = (TextView) finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = (View) finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode'");
    target.tv_getcode = (TextView) finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view = (View) finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = (EditText) finder.castView(view, R.id.et_code, "field 'et_code'");
    view = (View) finder.findRequiredView(source, R.id.et_newpassword1, "field 'et_newpassword1'");
    target.et_newpassword1 = (EditText) finder
        .castView(view, R.id.et_newpassword1, "field 'et_newpassword1'");
    view = (View) finder.findRequiredView(source, R.id.et_newpassword2, "field 'et_newpassword2'");
    target.et_newpassword2 = (EditText) finder
        .castView(view, R.id.et_newpassword2, "field 'et_newpassword2'");
  }

  public void reset(T target) {
    target.tv_next = null;
    target.tv_getcode = null;
    target.et_code = null;
    target.et_newpassword1 = null;
    target.et_newpassword2 = null;
  }
}
