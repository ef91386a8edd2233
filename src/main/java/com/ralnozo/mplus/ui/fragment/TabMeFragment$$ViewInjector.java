/*
 * Binds the me-tab fragment's view fields to views in its layout and clears them again. inject
 * looks up each id in the given source through the finder and stores the view on the target. reset
 * sets the same fourteen fields back to null, so the two methods must always list the same fields.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class TabMeFragment$$ViewInjector<T extends com.ralnozo.mplus.ui.fragment.TabMeFragment> implements ButterKnife.Injector<T> {

	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an exception naming the quoted field when the id is absent
		// from the source, so a layout missing any of these ids stops injection at that point.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		
		// The field is declared as a plain View, so the view is stored without castView; note that
		// the id title_left is bound to the field named ll_back.
		view = finder.findRequiredView(source, R.id.title_left, "field 'll_back'");
		target.ll_back = view;

		view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
		target.ll_history = finder.castView(view, R.id.ll_history, "field 'll_history'");
		
		view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order'");
		target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
		
		view = finder.findRequiredView(source, R.id.ll_money, "field 'll_money'");
		target.ll_money = finder.castView(view, R.id.ll_money, "field 'll_money'");
		
		view = finder.findRequiredView(source, R.id.ll_follow, "field 'll_follow'");
		target.ll_follow = finder.castView(view, R.id.ll_follow, "field 'll_follow'");
		
		view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting'");
		target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'");
		
		view = finder.findRequiredView(source, R.id.ll_qrcode, "field 'll_qrcode'");
		target.ll_qrcode = finder.castView(view, R.id.ll_qrcode, "field 'll_qrcode'");
		
		view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
		target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
		
		view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
		target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
		
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
		target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
		
		view = finder.findRequiredView(source, R.id.iv_money_arrow, "field 'iv_money_arrow'");
		target.iv_money_arrow = finder.castView(view, R.id.iv_money_arrow, "field 'iv_money_arrow'");
		
		// Both birthday tags are plain View fields, so like ll_back they are stored uncast.
		view = finder.findRequiredView(source, R.id.tv_brithday_tag, "field 'tv_brithday_tag'");
		target.tv_brithday_tag = view;
		
		view = finder.findRequiredView(source, R.id.tv_brithday_tag1, "field 'tv_brithday_tag1'");
		target.tv_brithday_tag1 = view;
		
	}

	/**
	 * Dropping the references lets the views be collected once the fragment's view is torn down;
	 * inject must run again before any of these fields is used.
	 */
	public void reset(T target) {
		target.tv_title = null;
		target.ll_back = null;
		target.ll_history = null;
		target.ll_order = null;
		target.ll_money = null;
		target.ll_follow = null;
		target.ll_setting = null;
		target.ll_qrcode = null;
		target.iv_head = null;
		target.ll_head = null;
		target.tv_name = null;
		target.iv_money_arrow = null;
		target.tv_brithday_tag = null;
		target.tv_brithday_tag1 = null;
		
	}
}
