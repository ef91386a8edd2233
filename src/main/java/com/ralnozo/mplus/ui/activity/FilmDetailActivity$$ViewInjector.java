/*
 * Connects FilmDetailActivity's annotated fields to the views of the layout passed in as source,
 * and wires the title_right view's clicks to share(). inject looks up each view by resource id and
 * casts it to the matching field's type. The one click binding holds no field, so reset leaves it
 * in place. reset only sets the same fields back to null, so the activity must not touch them
 * after that.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

/**
 * The type parameter lets the same binder serve FilmDetailActivity or any subclass, writing
 * straight into its package-visible fields.
 */
public class FilmDetailActivity$$ViewInjector<T extends com.ralnozo.mplus.ui.activity.FilmDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched with findRequiredView and then cast with castView. The quoted description
   * names the field or method that needed it, so a missing id or wrong view type fails with a
   * message that points at the right member. The order matches the field list in reset, which
   * keeps the two methods easy to check against each other.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, and each assignment happens right after
    // its own lookup.
    view = finder.findRequiredView(source, R.id.tv_select_session, "field 'tv_select_session'");
    target.tv_select_session = finder.castView(view, R.id.tv_select_session, "field 'tv_select_session'");
    view = finder.findRequiredView(source, R.id.tv_film_name, "field 'tv_film_name'");
    target.tv_film_name = finder.castView(view, R.id.tv_film_name, "field 'tv_film_name'");
    view = finder.findRequiredView(source, R.id.tv_film_score, "field 'tv_film_score'");
    target.tv_film_score = finder.castView(view, R.id.tv_film_score, "field 'tv_film_score'");
    view = finder.findRequiredView(source, R.id.tv_film_regisseur, "field 'tv_film_regisseur'");
    target.tv_film_regisseur = finder.castView(view, R.id.tv_film_regisseur, "field 'tv_film_regisseur'");
    view = finder.findRequiredView(source, R.id.tv_film_write, "field 'tv_film_write'");
    target.tv_film_write = finder.castView(view, R.id.tv_film_write, "field 'tv_film_write'");
    view = finder.findRequiredView(source, R.id.tv_film_leading, "field 'tv_film_leading'");
    target.tv_film_leading = finder.castView(view, R.id.tv_film_leading, "field 'tv_film_leading'");
    view = finder.findRequiredView(source, R.id.tv_film_type, "field 'tv_film_type'");
    target.tv_film_type = finder.castView(view, R.id.tv_film_type, "field 'tv_film_type'");
    view = finder.findRequiredView(source, R.id.tv_film_area, "field 'tv_film_area'");
    target.tv_film_area = finder.castView(view, R.id.tv_film_area, "field 'tv_film_area'");
    view = finder.findRequiredView(source, R.id.tv_film_lang, "field 'tv_film_lang'");
    target.tv_film_lang = finder.castView(view, R.id.tv_film_lang, "field 'tv_film_lang'");
    view = finder.findRequiredView(source, R.id.tv_film_deartion, "field 'tv_film_deartion'");
    target.tv_film_deartion = finder.castView(view, R.id.tv_film_deartion, "field 'tv_film_deartion'");
    view = finder.findRequiredView(source, R.id.tv_film_alias, "field 'tv_film_alias'");
    target.tv_film_alias = finder.castView(view, R.id.tv_film_alias, "field 'tv_film_alias'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_film_desc, "field 'tv_film_desc'");
    target.tv_film_desc = finder.castView(view, R.id.tv_film_desc, "field 'tv_film_desc'");
    view = finder.findRequiredView(source, R.id.lay_pic, "field 'lay_pic'");
    target.lay_pic = finder.castView(view, R.id.lay_pic, "field 'lay_pic'");
    view = finder.findRequiredView(source, R.id.rl_film_detail_photo, "field 'rl_film_detail_photo'");
    target.rl_film_detail_photo = finder.castView(view, R.id.rl_film_detail_photo, "field 'rl_film_detail_photo'");
    // This is the one binding where the field name (mTipInfoLayout) differs from the layout id
    // (tip_info), so the description carries the field name.
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfoLayout'");
    target.mTipInfoLayout = finder.castView(view, R.id.tip_info, "field 'mTipInfoLayout'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.sv_content = finder.castView(view, R.id.sv_content, "field 'sv_content'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = finder.castView(view, R.id.play_btn, "field 'play_btn'");
    view = finder.findRequiredView(source, R.id.iv_trailer_map, "field 'iv_trailer_map'");
    target.iv_trailer_map = finder.castView(view, R.id.iv_trailer_map, "field 'iv_trailer_map'");
    view = finder.findRequiredView(source, R.id.video_player_item_1, "field 'video_player_item_1'");
    target.video_player_item_1 = finder.castView(view, R.id.video_player_item_1, "field 'video_player_item_1'");
    // title_right is looked up only to attach a listener; no field keeps it, and the description
    // names the share method instead of a field.
    view = finder.findRequiredView(source, R.id.title_right, "method 'share'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls share()
        // once rather than opening several share sheets.
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
  }
  /**
   * Every field set in inject is cleared here, but the click listener on title_right stays
   * attached to its view.
   */
  @Override public void reset(T target) {
    target.tv_select_session = null;
    target.tv_film_name = null;
    target.tv_film_score = null;
    target.tv_film_regisseur = null;
    target.tv_film_write = null;
    target.tv_film_leading = null;
    target.tv_film_type = null;
    target.tv_film_area = null;
    target.tv_film_lang = null;
    target.tv_film_deartion = null;
    target.tv_film_alias = null;
    target.tv_title = null;
    target.iv_right = null;
    target.iv_back = null;
    target.tv_film_desc = null;
    target.lay_pic = null;
    target.rl_film_detail_photo = null;
    target.mTipInfoLayout = null;
    target.sv_content = null;
    target.rl_title = null;
    target.play_btn = null;
    target.iv_trailer_map = null;
    target.video_player_item_1 = null;
  }
}
