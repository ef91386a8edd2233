/*
 * Binds PurchaseSuccessActivity's views and click handlers for ButterKnife. inject looks up each
 * required id in source through the finder, casts the view where the field is typed narrower than
 * View, and stores it on target; it then attaches debounced click listeners that call toOrderList
 * and share. reset nulls the eight view fields so the target no longer holds the views. inject
 * needs the layout to be present in source already, because ButterKnife's findRequiredView fails
 * on a missing id.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnozo.mplus.R;

public class PurchaseSuccessActivity$$ViewInjector<T extends PurchaseSuccessActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument describes the field and is used in the error ButterKnife raises when
        // the id is not found in source.
        view = finder.findRequiredView(source, R.id.gv_nearby, "field 'gv_nearby'");
        target.gv_nearby = (GridView) finder.castView(view, R.id.gv_nearby, "field 'gv_nearby'");
        view = finder.findRequiredView(source, R.id.ll_nearby, "field 'll_nearby'");
        // ll_nearby and ll_goods are declared as plain View, so they are stored without a castView
        // step.
        target.ll_nearby = view;
        view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code'");
        target.iv_qr_code = (ImageView) finder.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'");
        view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tv_exchange'");
        target.tv_exchange = (TextView) finder.castView(view, R.id.tv_exchange, "field 'tv_exchange'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_goods_code, "field 'tv_goods_code'");
        target.tv_goods_code = (TextView) finder.castView(view, R.id.tv_goods_code, "field 'tv_goods_code'");
        view = finder.findRequiredView(source, R.id.tv_take_ticket, "field 'tv_take_ticket'");
        target.tv_take_ticket = (TextView) finder.castView(view, R.id.tv_take_ticket, "field 'tv_take_ticket'");
        view = finder.findRequiredView(source, R.id.ll_goods, "field 'll_goods'");
        target.ll_goods = view;
        // tv_check_order and ll_share are looked up only to attach listeners; no field holds them,
        // which is why reset leaves them out.
        view = finder.findRequiredView(source, R.id.tv_check_order, "method 'toOrderList'");
        // DebouncingOnClickListener ignores further clicks until its re-enable posted to the main
        // thread has run, so a quick double tap calls toOrderList once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.toOrderList();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.share();
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners set in inject stay attached to their views.
     */
    @Override public void reset(T target) {
        target.gv_nearby = null;
        target.ll_nearby = null;
        target.iv_qr_code = null;
        target.tv_exchange = null;
        target.tv_time = null;
        target.tv_goods_code = null;
        target.tv_take_ticket = null;
        target.ll_goods = null;
    }
}
