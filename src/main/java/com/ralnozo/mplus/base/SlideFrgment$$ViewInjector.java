/*
 * Fills SlideFrgment's footer frame, title frame and list fields from the view tree during
 * ButterKnife injection, and sets all three back to null on reset.
 */
package com.ralnozo.mplus.base;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class SlideFrgment$$ViewInjector<T extends SlideFrgment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when an id is absent from the layout.
    view = finder.findRequiredView(source, R.id.fl_footer, "field 'fl_footer'");
    target.fl_footer = finder.castView(view, R.id.fl_footer, "field 'fl_footer'");
    view = finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'");
    target.fl_title = finder.castView(view, R.id.fl_title, "field 'fl_title'");
    view = finder.findRequiredView(source, R.id.msvListView, "field 'msvListView'");
    target.msvListView = finder.castView(view, R.id.msvListView, "field 'msvListView'");
  }

  @Override public void reset(T target) {
    target.fl_footer = null;
    target.fl_title = null;
    target.msvListView = null;
  }
}
