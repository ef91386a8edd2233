/*
 * Binds and clears the single title view of a FilmAdapter.TitleViewHolder: inject finds the
 * required R.id.tv_title view in the source and casts it into tv_group_title, and reset sets that
 * field back to null.
 */
package com.ralnozo.mplus.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class FilmAdapter$TitleViewHolder$$ViewInjector<T extends FilmAdapter.TitleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_group_title'");
    target.tv_group_title = finder.castView(view, R.id.tv_title, "field 'tv_group_title'");
  }

  @Override public void reset(T target) {
    target.tv_group_title = null;
  }
}
