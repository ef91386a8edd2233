/*
 * Binds TabDiscountFragment's tv_cinema after the BaseListFragment injector has bound the
 * inherited views; reset nulls it after the parent reset, and findRequiredView fails when the
 * layout lacks R.id.tv_cinema.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class TabDiscountFragment$$ViewInjector<T extends TabDiscountFragment> extends com.ralnozo.mplus.base.BaseListFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.tv_cinema = null;
  }
}
