/*
 * Binds the WebView and the tip layout of an H5Fragment by id and casts each into its field, and
 * reset sets both fields back to null. A missing id makes findRequiredView throw, with the quoted
 * field name in the message.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class H5Fragment$$ViewInjector<T extends H5Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.castView(view, R.id.wv_content, "field 'wv_content'");
    view = finder.findRequiredView(source, R.id.tip_info, "field 'tip_info'");
    target.tip_info = finder.castView(view, R.id.tip_info, "field 'tip_info'");
  }

  @Override public void reset(T target) {
    target.wv_content = null;
    target.tip_info = null;
  }
}
