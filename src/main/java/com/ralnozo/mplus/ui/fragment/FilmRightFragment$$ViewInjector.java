/*
 * Binds the three views a FilmRightFragment needs from its layout, and clears them again. inject
 * looks up each id, casts the view, and stores it in the matching target field. reset sets the
 * same three fields back to null.
 */
package com.ralnozo.mplus.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class FilmRightFragment$$ViewInjector<T extends FilmRightFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If the id is missing, findRequiredView throws, and the quoted string names the field in the
    // error message.
    view = finder.findRequiredView(source, R.id.refresher, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.refresher, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.mRecyclerView = null;
    target.mTipInfoLayout = null;
  }
}
