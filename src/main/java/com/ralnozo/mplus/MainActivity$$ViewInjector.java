package com.ralnozo.mplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.widget.XViewPager;

public class MainActivity$$ViewInjector<T extends com.ralnozo.mplus.MainActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, so every bound view must
        // exist.
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpHome'");
        target.vpHome = finder.castView(view, R.id.vp_content, "field 'vpHome'");
        view = finder.findRequiredView(source, R.id.rg_bottom, "field 'rgBottom'");
        target.rgBottom = finder.castView(view, R.id.rg_bottom, "field 'rgBottom'");
        view = finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
        target.rl_message = finder.castView(view, R.id.rl_message, "field 'rl_message'");
        view = finder.findRequiredView(source, R.id.tv_message_count, "field 'tv_message_count'");
        target.tv_message_count = finder.castView(view, R.id.tv_message_count, "field 'tv_message_count'");
        view = finder.findRequiredView(source, R.id.tv_me_circle, "field 'tv_me_circle'");
        target.tv_me_circle = finder.castView(view, R.id.tv_me_circle, "field 'tv_me_circle'");
        view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
        target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    }

    /**
     * Clears every bound view reference so the target does not hold views after reset.
     */
    @Override public void reset(T target) {
        target.vpHome = null;
        target.rgBottom = null;
        target.rl_message = null;
        target.tv_message_count = null;
        target.tv_me_circle = null;
        target.iv_message = null;
    }
}
