/*
 * Binds each view field of TabActivityFragment to the view with the matching id inside the source,
 * and clears those fields again. inject looks up every id with findRequiredView, which fails with
 * an error built from the given field description when the id is absent, then casts the view to
 * the field's type with castView. reset nulls the same ten fields, so both methods must stay in
 * step with the field list.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.NoScrollGridView;
import com.ralnozo.mplus.widget.TabActivityFragmentScrollView;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.VpSwipeRefreshLayout;
import com.ralnozo.mplus.widget.convenientbanner.ConvenientBanner;

public class TabActivityFragment$$ViewInjector<T extends TabActivityFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The local view is reused for every lookup. Each lookup is immediately cast and stored before
    // the next id is searched.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = (TextView) finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = (View) finder.findRequiredView(source, R.id.convenientBanner, "field 'mBanner'");
    target.mBanner = (ConvenientBanner) finder.castView(view, R.id.convenientBanner, "field 'mBanner'");
    view = (View) finder.findRequiredView(source, R.id.gv_activity_new, "field 'mGvActivityNews'");
    target.mGvActivityNews = (NoScrollGridView) finder.castView(view, R.id.gv_activity_new, "field 'mGvActivityNews'");
    view = (View) finder.findRequiredView(source, R.id.gv_activity_new1, "field 'mGvActivityNews1'");
    target.mGvActivityNews1 = (NoScrollGridView) finder.castView(view, R.id.gv_activity_new1, "field 'mGvActivityNews1'");
    view = (View) finder.findRequiredView(source, R.id.gv_app_hot, "field 'mGvAppHots'");
    target.mGvAppHots = (NoScrollGridView) finder.castView(view, R.id.gv_app_hot, "field 'mGvAppHots'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeLayout'");
    target.mSwipeLayout = (VpSwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = (TipInfoLayout) finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = (View) finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.sv_content = (TabActivityFragmentScrollView) finder.castView(view, R.id.sv_content, "field 'sv_content'");
    // footview is declared as a plain View, so the found view is assigned without a cast.
    view = (View) finder.findRequiredView(source, R.id.footview, "field 'footview'");
    target.footview = view;
  }

  /**
   * Run when the views go away. Nulling every field keeps the fragment from holding views of a
   * destroyed layout.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_cinema = null;
    target.mBanner = null;
    target.mGvActivityNews = null;
    target.mGvActivityNews1 = null;
    target.mGvAppHots = null;
    target.mSwipeLayout = null;
    target.mTipInfoLayout = null;
    target.sv_content = null;
    target.footview = null;
  }
}
