/*
 * Takes a recharge amount for a stored-value card, checks it against the minimum passed in, and
 * places an ORDER_RECHARGEORDER order. Card number and minimum arrive as extras before the views
 * are set up. On success the returned CardOrder is handed to the payment screen through UIHelper
 * and this screen closes.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 储值卡充值：下充值单（ORDER_RECHARGEORDER）后转到支付。"rechargeAmount" 为最低充值额（元）。
 */
public class MineCardRechargeActivity extends BaseActivity {

    String cardNo;
    /**
     * Minimum amount in whole yuan, kept as text; minAmount parses it.
     */
    String rechargeAmount;
    EditText et_money;

    @Override protected int getLayoutView() {
        return R.layout.activity_mine_card_recharge;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        cardNo = extras.getString("cardNo");
        rechargeAmount = extras.getString("rechargeAmount");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("会员卡充值");
        et_money = (EditText) findViewById(R.id.et_money);
        ((TextView) findViewById(R.id.tv_card_no)).setText("卡号：" + cardNo);
        // Only a positive, parsable minimum prefills the field and sets the hint; a missing or
        // non-numeric value gives 0 and leaves the field empty.
        if (minAmount() > 0) {
            et_money.setText(rechargeAmount);
            et_money.setHint("最低充值" + rechargeAmount + "元");
        }
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recharge();
            }
        });
    }

    @Override protected void initData() {
    }

    /**
     * Gives 0 when the text is null or not an integer, and a 0 minimum makes the minimum check in
     * recharge always pass.
     */
    private int minAmount() {
        try {
            return Integer.parseInt(rechargeAmount);
        } catch (Exception e) {
            return 0;
        }
    }

    private void recharge() {
        String money = et_money.getText().toString().trim();
        // An empty field counts as 0 and so gets the enter-an-amount toast.
        int amount = TextUtils.isEmpty(money) ? 0 : Integer.parseInt(money);
        if (amount <= 0) {
            showToast("请输入充值金额");
        } else if (amount < minAmount()) {
            showToast("充值金额不能少于" + rechargeAmount + "元");
        } else if (!isFastDoubleClick()) {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            params.put("cardCode", cardNo);
            params.put("rechargeAmount", amount + "");
            showProgressDialog();
            executeRequest(Api.ORDER_RECHARGEORDER, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    dismissDialog();
                    CardOrder order = JSONUtils.string2Bean2(data, CardOrder.class);
                    UIHelper.toMemberRechargeCardActivity(MineCardRechargeActivity.this, order);
                    // Closes after handing off, so leaving the payment screen does not come back
                    // to this form.
                    finish();
                }

                @Override public void onFailure(String message) {
                    dismissDialog();
                }
            });
        }
    }
}
