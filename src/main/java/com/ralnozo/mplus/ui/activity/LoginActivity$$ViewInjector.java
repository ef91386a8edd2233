/*
 * Looks up the five required views of a LoginActivity layout and stores them in its fields,
 * casting the two tab titles and the right title button to TextView; reset nulls all five.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_psd, "field 'tv_title_psd'");
    // castView checks the found view against the field's type and names the field in its error
    // message.
    target.tv_title_psd = finder.castView(view, R.id.tv_title_psd, "field 'tv_title_psd'");
    view = finder.findRequiredView(source, R.id.tv_title_sms, "field 'tv_title_sms'");
    target.tv_title_sms = finder.castView(view, R.id.tv_title_sms, "field 'tv_title_sms'");
    view = finder.findRequiredView(source, R.id.line_psd, "field 'line_psd'");
    // The two underline views stay plain View, so no cast is needed.
    target.line_psd = view;
    view = finder.findRequiredView(source, R.id.line_sms, "field 'line_sms'");
    target.line_sms = view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  @Override public void reset(T target) {
    target.tv_title_psd = null;
    target.tv_title_sms = null;
    target.line_psd = null;
    target.line_sms = null;
    target.tv_right = null;
  }
}
