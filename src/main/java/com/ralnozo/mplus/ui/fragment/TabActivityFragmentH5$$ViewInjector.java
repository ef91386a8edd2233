/*
 * Binds tv_cinema and the refresher SwipeRefreshLayout of TabActivityFragmentH5 by id, failing
 * with the field description when a view is absent. reset nulls both fields again.
 */
package com.ralnozo.mplus.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class TabActivityFragmentH5$$ViewInjector<T extends TabActivityFragmentH5> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = (TextView) finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = (View) finder.findRequiredView(source, R.id.refresher, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresher, "field 'mSwipeLayout'");
  }

  /**
   * Clears the same two fields that inject set.
   */
  @Override public void reset(T target) {
    target.tv_cinema = null;
    target.mSwipeLayout = null;
  }
}
