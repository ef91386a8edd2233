/*
 * Binds DebugActivity's five @InjectView fields to views in its layout and clears them again on
 * reset.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class DebugActivity$$ViewInjector<T extends DebugActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the field string is used
        // in that error.
        view = finder.findRequiredView(source, R.id.sp_url, "field 'sp_url'");
        target.sp_url = finder.castView(view, R.id.sp_url, "field 'sp_url'");
        view = finder.findRequiredView(source, R.id.sp_isOne, "field 'sp_isOne'");
        target.sp_isOne = finder.castView(view, R.id.sp_isOne, "field 'sp_isOne'");
        view = finder.findRequiredView(source, R.id.et_url, "field 'et_url'");
        target.et_url = finder.castView(view, R.id.et_url, "field 'et_url'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        // The line field is a plain View, so it is assigned without a cast.
        target.line = view;
        view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
        target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    }

    /**
     * Nulling each field drops the activity's references to its views after unbinding.
     */
    @Override public void reset(T target) {
        target.sp_url = null;
        target.sp_isOne = null;
        target.et_url = null;
        target.line = null;
        target.tv_ok = null;
    }
}
