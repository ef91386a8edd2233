/*
 * Binds the film detail screen's views and its share click from the layout. inject looks up each
 * required view by id in source, casts the three frame layouts to FrameLayout and stores all five
 * views in the target's fields. It then puts a debouncing click listener on title_right that calls
 * target.share(). reset clears the five fields but leaves that listener on its view.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class FilmDetailActivityH5$$ViewInjector<T extends FilmDetailActivityH5>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted description names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.fl_footer, "field 'fl_footer'");
        target.fl_footer = (FrameLayout) finder.castView(view, R.id.fl_footer, "field 'fl_footer'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
        target.fl_content = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'fl_content'");
        view = finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'");
        target.fl_title = (FrameLayout) finder.castView(view, R.id.fl_title, "field 'fl_title'");
        view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.view_line = view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
        target.title_bar = view;
        // title_right is looked up only to attach the listener and is never stored on the target,
        // so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.title_right, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.share();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.fl_footer = null;
        target.fl_content = null;
        target.fl_title = null;
        target.view_line = null;
        target.title_bar = null;
    }
}
