/*
 * Binds the film fragment's view fields to views found by resource id, and clears them again.
 * inject looks up each required id in the source, casts the view to the field's type and assigns
 * it. reset nulls each field that inject set, so the fragment stops holding the views once they
 * are torn down. inject therefore needs a source whose layout already contains all fourteen ids.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.SelectRadioGroup;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.VpSwipeRefreshLayout;
import com.ralnozo.mplus.widget.coverflow.FancyCoverFlow;

public class FilmLeftFragment$$ViewInjector<T extends com.ralnozo.mplus.ui.fragment.FilmLeftFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing and castView fails when a view has the wrong
   * type; the quoted field name is the text used in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rpv, "field 'mRollPagerView'");
    target.mRollPagerView = (RollPagerView) finder.castView(view, R.id.rpv, "field 'mRollPagerView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeLayout'");
    target.mSwipeLayout = (VpSwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.tv_movie_name, "field 'tv_movie_name'");
    target.tv_movie_name = (TextView) finder.castView(view, R.id.tv_movie_name, "field 'tv_movie_name'");
    view = finder.findRequiredView(source, R.id.tv_movie_score, "field 'tv_movie_score'");
    target.tv_movie_score = (TextView) finder.castView(view, R.id.tv_movie_score, "field 'tv_movie_score'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = (TextView) finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.tv_movie_desc, "field 'tv_movie_desc'");
    target.tv_movie_desc = (TextView) finder.castView(view, R.id.tv_movie_desc, "field 'tv_movie_desc'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rb_score'");
    target.rb_score = (RatingBar) finder.castView(view, R.id.rb_score, "field 'rb_score'");
    view = finder.findRequiredView(source, R.id.rl_movie_detail, "field 'rl_movie_detail'");
    target.rl_movie_detail = (RelativeLayout) finder.castView(view, R.id.rl_movie_detail, "field 'rl_movie_detail'");
    view = finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
    target.mFancyCoverFlow = (FancyCoverFlow) finder.castView(view, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
    view = finder.findRequiredView(source, R.id.rl_film, "field 'rl_film'");
    // rl_film is declared as a plain View, so the found view is assigned without a cast.
    target.rl_film = view;
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = (TipInfoLayout) finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = finder.findRequiredView(source, R.id.select_RadioGroup, "field 'mSelectRadioGroup'");
    target.mSelectRadioGroup = (SelectRadioGroup) finder.castView(view, R.id.select_RadioGroup, "field 'mSelectRadioGroup'");
    view = finder.findRequiredView(source, R.id.lv_time_table, "field 'lv_time_table'");
    target.lv_time_table = (ListView) finder.castView(view, R.id.lv_time_table, "field 'lv_time_table'");
    view = finder.findRequiredView(source, R.id.ll_no_content, "field 'll_no_content'");
    target.ll_no_content = view;
  }

  /**
   * Nulls the same fourteen fields that inject assigns, so no view reference outlives the layout
   * that created it.
   */
  @Override public void reset(T target) {
    target.mRollPagerView = null;
    target.mSwipeLayout = null;
    target.tv_movie_name = null;
    target.tv_movie_score = null;
    target.tv_next = null;
    target.tv_movie_desc = null;
    target.rb_score = null;
    target.rl_movie_detail = null;
    target.mFancyCoverFlow = null;
    target.rl_film = null;
    target.mTipInfoLayout = null;
    target.mSelectRadioGroup = null;
    target.lv_time_table = null;
    target.ll_no_content = null;
  }
}
