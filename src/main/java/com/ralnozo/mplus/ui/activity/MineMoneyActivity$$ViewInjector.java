/*
 * Copies the wallet screen's views into the matching fields of MineMoneyActivity and clears them
 * again. inject looks up each of eleven ids in source through ButterKnife's Finder, using
 * findRequiredView so that an absent id fails while binding instead of leaving a field null.
 * Fields typed as TextView, ImageView or TipInfoLayout go through castView, while plain View
 * fields take the found view directly. reset nulls the same eleven fields so the activity stops
 * referring to its views.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class MineMoneyActivity$$ViewInjector<T extends com.ralnozo.mplus.ui.activity.MineMoneyActivity>  implements ButterKnife.Injector<T> {

    /**
     * One local view is reused for every lookup, and each field is assigned before the next id is
     * searched, so a failure part way through leaves the earlier fields already set.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.tv_password, "field 'tv_password'");
        target.tv_password = finder.castView(view, R.id.tv_password, "field 'tv_password'");
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
        target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
        view = finder.findRequiredView(source, R.id.fl_recharge, "field 'fl_recharge'");
        // fl_recharge through ll_password are declared as plain View in the activity, so the found
        // view is stored as is without a castView call.
        target.fl_recharge = view;
        view = finder.findRequiredView(source, R.id.ll_virtual_cards, "field 'll_virtual_cards'");
        target.ll_virtual_cards = view;
        view = finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon'");
        target.ll_coupon = view;
        view = finder.findRequiredView(source, R.id.rl_money, "field 'rl_money'");
        target.rl_money = view;
        view = finder.findRequiredView(source, R.id.rl_integral, "field 'rl_integral'");
        target.rl_integral = view;
        view = finder.findRequiredView(source, R.id.ll_password, "field 'll_password'");
        target.ll_password = view;
        view = finder.findRequiredView(source, R.id.iv_money_arrow, "field 'iv_money_arrow'");
        target.iv_money_arrow = finder.castView(view, R.id.iv_money_arrow, "field 'iv_money_arrow'");
        view = finder.findRequiredView(source, R.id.tip_info, "field 'tip_info'");
        target.tip_info = finder.castView(view, R.id.tip_info, "field 'tip_info'");
    }

    /**
     * Must clear exactly the fields inject sets; a field added to inject but not here keeps its
     * view reference after reset.
     */
    @Override public void reset(T target) {
        target.tv_money = null;
        target.tv_password = null;
        target.tv_integral = null;
        target.fl_recharge = null;
        target.ll_virtual_cards = null;
        target.ll_coupon = null;
        target.rl_money = null;
        target.rl_integral = null;
        target.ll_password = null;
        target.iv_money_arrow = null;
        target.tip_info = null;
    }
}
