/*
 * Binds TabMallFragment's title bar, its left and right tab texts and the cinema label from the
 * layout, failing through findRequiredView if any id is missing; reset nulls the same four fields
 * that inject set.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class TabMallFragment$$ViewInjector<T extends TabMallFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tab, "field 'title_tab'");
    // title_tab is stored as a plain View, so no cast is needed.
    target.title_tab = view;
    view = finder.findRequiredView(source, R.id.title_tab_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.title_tab_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.title_tab_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.title_tab_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
  }

  /**
   * Clearing every bound field leaves the fragment holding no views from the old layout.
   */
  @Override public void reset(T target) {
    target.title_tab = null;
    target.tv_left = null;
    target.tv_right = null;
    target.tv_cinema = null;
  }
}
