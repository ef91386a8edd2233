/*
 * Hosts a MoneyCouponFragment for one order and, when the user picks a coupon, asks the server to
 * price the order with that coupon, then returns the updated coupon to the caller. orderNo comes
 * from the launch extras and is passed both to the fragment and to the prepay request.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Coupon;
import com.ralnozo.mplus.ui.fragment.MoneyCouponFragment;
import com.ralnozo.mplus.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity {
    String orderNo;
    @Override protected int getLayoutView() {
        return R.layout.activity_coupon_list;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        orderNo = extras.getString("orderNo");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName(R.string.title_coupon);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MoneyCouponFragment f = new MoneyCouponFragment();
        // The preselected voucher code is read straight from the intent, not from the extras
        // bundle.
        f.setVoucherCode(getIntent().getStringExtra("VoucherCode"));
        f.setOrderNo(orderNo);
        transaction.add(R.id.fl_content, f, "-1");
        transaction.commit();
        // The listener is attached after commit, but before any click can arrive, since the
        // fragment is not shown until the transaction runs.
        f.setOnClickListener(new MoneyCouponFragment.OnClickListener() {
            @Override public void onClick(final Coupon coupon) {
                prepay(coupon);
            }
        });
    }

    @Override protected void initData() {

    }
    /**
     * 优惠券消费
     *
     * @param coupon 优惠券
     */
    private void prepay(final Coupon coupon) {
        // Fast repeated taps are ignored, so a quick burst sends only one pricing request.
        if (!isFastDoubleClick()) {
            showProgressDialog();
            Map<String, String> params = new HashMap<>();
            params.put("memberCode", GloableParams.getMemberCode());
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("orderNo", orderNo);
            params.put("prefAccount", coupon.getVoucherCode());
            // bindType "1" marks the account as a coupon, whereas ConfirmSellOrderActivity sends
            // "0" with a card.
            params.put("bindType", "1");
            executeRequest(Api.TRADE_PREPAID, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    // The server's figures overwrite the coupon's amounts before it is returned.
                    coupon.setPaymentAmount(JSONUtils.getInt(data, "paymentAmount"));
                    coupon.setPreferentialPrice(JSONUtils.getInt(data, "preferentialPrice"));
                    coupon.setTotalPrice(JSONUtils.getInt(data, "totalPrice"));
                    coupon.setTicketSettPrice(JSONUtils.getString2(data, "ticketSettPrice"));
                    Intent intent = new Intent();
                    intent.putExtra("coupon", coupon);
                    // The result code is 1, not RESULT_OK (−1), so callers must test for 1 to
                    // receive the "coupon" extra.
                    setResult(1, intent);
                    finish();
                }

                // On failure the screen stays open and no result is set.
                @Override public void onFailure(String message) {
                    dismissDialog();

                }
            });
        }
    }

}
