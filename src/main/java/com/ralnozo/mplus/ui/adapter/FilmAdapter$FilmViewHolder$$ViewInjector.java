/*
 * Binds the twelve view fields of FilmAdapter.FilmViewHolder, which include the poster, text
 * labels, follow controls and root layout, from the row view passed as source. reset clears all of
 * them to null again.
 */
package com.ralnozo.mplus.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class FilmAdapter$FilmViewHolder$$ViewInjector<T extends FilmAdapter.FilmViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by id and then cast to its field type. The quoted field name appears in the
   * error when the id is absent from the row or the view has a different type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_film_poster, "field 'iv_film_poster'");
    target.iv_film_poster = finder.castView(view, R.id.iv_film_poster, "field 'iv_film_poster'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'iv_follow'");
    target.iv_follow = finder.castView(view, R.id.iv_follow, "field 'iv_follow'");
    view = finder.findRequiredView(source, R.id.tv_film_name, "field 'tv_film_name'");
    target.tv_film_name = finder.castView(view, R.id.tv_film_name, "field 'tv_film_name'");
    view = finder.findRequiredView(source, R.id.tv_film_sight, "field 'tv_film_sight'");
    target.tv_film_sight = finder.castView(view, R.id.tv_film_sight, "field 'tv_film_sight'");
    view = finder.findRequiredView(source, R.id.tv_film_regisseur, "field 'tv_film_regisseur'");
    target.tv_film_regisseur = finder.castView(view, R.id.tv_film_regisseur, "field 'tv_film_regisseur'");
    view = finder.findRequiredView(source, R.id.tv_film_lang, "field 'tv_film_lang'");
    target.tv_film_lang = finder.castView(view, R.id.tv_film_lang, "field 'tv_film_lang'");
    view = finder.findRequiredView(source, R.id.tv_film_deartion, "field 'tv_film_deartion'");
    target.tv_film_deartion = finder.castView(view, R.id.tv_film_deartion, "field 'tv_film_deartion'");
    view = finder.findRequiredView(source, R.id.tv_film_showdate, "field 'tv_film_showdate'");
    target.tv_film_showdate = finder.castView(view, R.id.tv_film_showdate, "field 'tv_film_showdate'");
    view = finder.findRequiredView(source, R.id.tv_film_care, "field 'tv_film_care'");
    target.tv_film_care = finder.castView(view, R.id.tv_film_care, "field 'tv_film_care'");
    view = finder.findRequiredView(source, R.id.tv_film_type, "field 'tv_film_type'");
    target.tv_film_type = finder.castView(view, R.id.tv_film_type, "field 'tv_film_type'");
    view = finder.findRequiredView(source, R.id.ll_follow, "field 'll_follow'");
    target.ll_follow = finder.castView(view, R.id.ll_follow, "field 'll_follow'");
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views; the fields must be
   * bound again by inject before use.
   */
  @Override public void reset(T target) {
    target.iv_film_poster = null;
    target.ll_root = null;
    target.iv_follow = null;
    target.tv_film_name = null;
    target.tv_film_sight = null;
    target.tv_film_regisseur = null;
    target.tv_film_lang = null;
    target.tv_film_deartion = null;
    target.tv_film_showdate = null;
    target.tv_film_care = null;
    target.tv_film_type = null;
    target.ll_follow = null;
  }
}
