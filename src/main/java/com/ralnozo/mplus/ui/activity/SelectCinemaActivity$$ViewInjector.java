/*
 * Binds three views of the inflated layout to the activity's fields and clears them again. inject
 * finds each id through the Finder, which throws when a required view is missing, then casts it to
 * the field's type. reset nulls the same three fields so they no longer hold the views.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class SelectCinemaActivity$$ViewInjector<T extends SelectCinemaActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_cinema, "field 'lv_cinema'");
    target.lv_cinema = finder.castView(view, R.id.lv_cinema, "field 'lv_cinema'");
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'tv_cinema'");
    target.tv_cinema = finder.castView(view, R.id.tv_cinema, "field 'tv_cinema'");
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
  }

  @Override public void reset(T target) {
    target.lv_cinema = null;
    target.tv_cinema = null;
    target.mTipInfoLayout = null;
  }
}
