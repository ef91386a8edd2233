/*
 * Binds the views of MineQrCodeActivity from its inflated layout. inject looks up each of five ids
 * through the Butter Knife finder, which reports an error naming the field when a view is missing.
 * It casts the typed views and stores all five in the activity's fields, and reset later clears
 * the same fields.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.widget.TipInfoLayout;

public class MineQrCodeActivity$$ViewInjector<T extends MineQrCodeActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
        target.iv_qrcode = (ImageView) finder.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'");
        view = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = view;
        view = (View) finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
        target.sv_content = view;
        view = (View) finder.findRequiredView(source, R.id.sp_card, "field 'sp_card'");
        target.sp_card = (Spinner) finder.castView(view, R.id.sp_card, "field 'sp_card'");
        view = (View) finder.findRequiredView(source, R.id.tip_info, "field 'tip_info'");
        target.tip_info = (TipInfoLayout) finder.castView(view, R.id.tip_info, "field 'tip_info'");
    }

    /**
     * Nulls the same five fields that inject set, so the activity keeps no view references after
     * unbinding.
     */
    public void reset(T target) {
        target.iv_qrcode = null;
        target.rl_empty = null;
        target.sv_content = null;
        target.sp_card = null;
        target.tip_info = null;
    }
}
