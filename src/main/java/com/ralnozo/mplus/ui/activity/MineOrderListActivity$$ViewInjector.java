/*
 * Binds the three views that MineOrderListActivity declares with @InjectView and clears them
 * again. inject looks each view up by resource id through findRequiredView, whose last argument
 * names the field it is for. reset sets all three fields back to null.
 */
package com.ralnozo.mplus.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineOrderListActivity$$ViewInjector<T extends MineOrderListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
        target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
        view = finder.findRequiredView(source, R.id.vp_paint, "field 'vp_paint'");
        // The indicator is assigned without castView because its field is typed as a plain View.
        target.vp_paint = view;
        view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
        target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
    }

    @Override
    public void reset(T target) {
        target.vp_content = null;
        target.vp_paint = null;
        target.ll_title = null;
    }
}
