/*
 * Wires a click on ll_share to the activity's share method; no fields are bound, so reset has
 * nothing to clear.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class MineHistoryActivity$$ViewInjector<T extends MineHistoryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_share, "method 'share'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so share runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
