/*
 * Implements ButterKnife.Injector for MineInfoActivity. inject looks up each of the six views by
 * id in the source and casts it into the matching target field, and reset sets the same six fields
 * back to null.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

public class MineInfoActivity$$ViewInjector<T extends MineInfoActivity>  implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field description is passed to findRequiredView and castView so a missing or mistyped
    // view is reported by field name. castView assigns to the field's declared type, and
    // tv_brithday_tag is an ImageView.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_brithday, "field 'tv_brithday'");
    target.tv_brithday = finder.castView(view, R.id.tv_brithday, "field 'tv_brithday'");
    view = finder.findRequiredView(source, R.id.tv_brithday_tag, "field 'tv_brithday_tag'");
    target.tv_brithday_tag = finder.castView(view, R.id.tv_brithday_tag, "field 'tv_brithday_tag'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
  }

  @Override public void reset(T target) {
    // After reset the fields must be injected again before the activity reads them.
    target.iv_head = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_brithday = null;
    target.tv_brithday_tag = null;
    target.tv_phone = null;
  }
}
