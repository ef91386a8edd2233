/*
 * Takes a sell order and an optional card from extras, shows what the card covers and what
 * remains, and pays the remainder. When actualPayment is above zero, pay sends the order to the
 * gateway shared with PayCardOrderActivity, and the SDK answers in onPayment. Otherwise the wallet
 * is queried, a first payment password is set if the wallet asks for one, and the password is
 * checked. Both paths end in notifySuccess, which reports the payment to TRADE_PAY. showPaidOrder
 * then fetches the paid order and opens its detail above the main screen.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.ui.adapter.PayWayAdapter;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.PayPasswordUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.silversnet.sdk.SilversNetSDK;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付卖品订单：卡已付清时验支付密码后用卡支付，否则微信支付余额；成功后打开订单详情。
 */
public class PaySellOrderActivity extends BaseActivity implements OnSilversNetSDKCallback {
    /** 卖品订单在 TRADE_PAY / 支付网关 body 里的 orderType。 */
    private static final String ORDER_TYPE_SELL = "2";

    /**
     * Amounts in this order are in fen, and orderId is the key sent in every backend call.
     */
    SellOrder sellOrder;
    /**
     * Optional; used only for the deduction line.
     */
    Card card;

    @Override protected int getLayoutView() {
        return R.layout.activity_pay_sell_order;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        sellOrder = (SellOrder) extras.getSerializable("order");
        card = (Card) extras.getSerializable("card_order");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("支付订单");
        // Registers this activity to receive the SDK's payment result.
        SilversNetSDK.initOnSilversNetSDKCallback(this);
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Keeps a second tap from starting another payment while one is in progress.
                if (!isFastDoubleClick()) {
                    pay();
                }
            }
        });
    }

    @Override protected void initData() {
        // A missing order leaves nothing to show or pay, so the screen closes. Otherwise the order
        // number shown is orderCode, falling back to orderId.
        if (sellOrder == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + (sellOrder.orderCode != null ? sellOrder.orderCode : sellOrder.orderId));
        // The deduction uses plain double formatting, so a cardPayment of 1500 shows as 15.0元,
        // while the remaining amount below uses two decimals, as in 15.00元.
        TextView tv_card = (TextView) findViewById(R.id.tv_card);
        if (card != null) {
            tv_card.setText(card.getCardName() + " 抵扣" + sellOrder.cardPayment / 100.0 + "元");
        } else {
            tv_card.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_price)).setText("还需支付：" + String.format("%.2f", sellOrder.actualPayment / 100.0) + "元");
        List<PayWay> ways = new ArrayList<>();
        // The single listed way follows the remaining amount: WeChat when actualPayment is above
        // zero, the card otherwise, so 0 lists the card.
        ways.add(sellOrder.actualPayment > 0 ? Constants.wx : Constants.czk);
        PayWayAdapter payWayAdapter = new PayWayAdapter(this, ways);
        ((ListView) findViewById(R.id.lv_payway)).setAdapter(payWayAdapter);
        payWayAdapter.selectPayWay(0);
    }

    private void pay() {
        // Same test as in initData, so the path taken matches the listed payment way. The WeChat
        // path uses order type "2" and the orderId as trade number, then returns at once.
        if (sellOrder.actualPayment > 0) {
            PayCardOrderActivity.payByGateway(this, Constants.WECHAT, SPUtils.get("cinemaShortName", "") + "  卖品订单",
                    sellOrder.actualPayment, sellOrder.orderId, ORDER_TYPE_SELL);
            return;
        }
        // 会员卡已付清：先确认支付密码（初始密码须先修改）
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        executeRequest(Api.MEMBER_WALLET, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                // A wallet whose balancePwd is "1" still has its initial password, so the user
                // must set a new one before it is checked. Any other value goes straight to the
                // check.
                if ("1".equals(JSONUtils.getString2(data, "balancePwd"))) {
                    PayPasswordUtils.initPayPassword(PaySellOrderActivity.this, new PayPasswordUtils.PayPasswordListener() {
                        @Override public void onSucess(String data) {
                            checkPayPassword();
                        }

                        // A cancelled or failed password setup just stops, and no payment is
                        // reported.
                        @Override public void onFailure(String data) {
                        }
                    });
                } else {
                    checkPayPassword();
                }
            }

            @Override public void onFailure(String message) {
                // Only the dialog is closed, so the user can tap pay again.
                dismissDialog();
            }
        });
    }

    /**
     * Only a passed check reports the payment, as a card payment; a failed check does nothing
     * further.
     */
    private void checkPayPassword() {
        PayPasswordUtils.checkPayPassword(this, new PayPasswordUtils.PayPasswordListener() {
            @Override public void onSucess(String data) {
                notifySuccess(Constants.TYPE_PAY_CZK);
            }

            @Override public void onFailure(String data) {
            }
        });
    }

    @Override public void onPayment(int paymentflag, Bundle paymentInfo) {
        showToast(paymentInfo.getString("Msg"));
        if (paymentflag == 10001) {
            // The gateway path reports WeChat as the pay type.
            notifySuccess(Constants.TYPE_PAY_WX);
        }
    }

    @Override public void onRealName(int flag, Bundle bundle) {
    }

    /**
     * The progress dialog opened here stays up through showPaidOrder and is closed there, or in
     * this method's failure callback if TRADE_PAY fails.
     */
    private void notifySuccess(int payType) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", sellOrder.orderId);
        params.put("orderType", ORDER_TYPE_SELL);
        params.put("payType", payType + "");
        executeRequest(Api.TRADE_PAY, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                // The dialog stays open until SELLORDER answers.
                showPaidOrder();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /** 取回已支付的订单（含取货码），回到首页并打开订单详情，不再回到确认页。 */
    private void showPaidOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderId", sellOrder.orderId);
        executeRequest(Api.SELLORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                // The freshly fetched order carries the pickup code. If it cannot be read, the
                // order passed in is shown instead.
                SellOrder paid = new ResultObjectData<SellOrder>(data).getResultData(SellOrder.class);
                Intent detail = new Intent(mContext, MineOrderSellDetailActivity.class);
                detail.putExtra("order", paid != null ? paid : sellOrder);
                // Starting both intents builds a back stack with the main screen under the detail,
                // so Back from the detail returns to the main screen instead of this payment page.
                startActivities(new Intent[]{new Intent(mContext, MainActivity.class), detail});
                finish();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
                // The payment was already reported, so on a fetch failure the user is sent to the
                // main screen without the detail.
                UIHelper.toMainActivity(mContext);
                finish();
            }
        });
    }
}
