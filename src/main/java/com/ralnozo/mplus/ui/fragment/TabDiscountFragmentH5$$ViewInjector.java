/*
 * Binds the views with ids tv_cinema and refresher from the source to a TabDiscountFragmentH5's
 * tv_cinema and mSwipeLayout fields, and clears both fields again in reset.
 */
package com.ralnozo.mplus.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class TabDiscountFragmentH5$$ViewInjector<T extends TabDiscountFragmentH5> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field description, when the view is absent, so neither
    // field is left null after inject.
    view = (View) finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = (TextView) finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = (View) finder.findRequiredView(source, R.id.refresher, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresher, "field 'mSwipeLayout'");
  }

  /**
   * Drops both view references so the target no longer holds released views.
   */
  @Override public void reset(T target) {
    target.tv_cinema = null;
    target.mSwipeLayout = null;
  }
}
