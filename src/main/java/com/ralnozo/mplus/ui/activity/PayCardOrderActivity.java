/*
 * Pays for a membership card purchase or top-up through a payment gateway and the SilversNet SDK,
 * then confirms the payment with the cinema backend. The order and its "buy" or "recharge" type
 * arrive as extras, and the pay button calls payByGateway. Its background request returns on the
 * main thread and, on code 200, hands the gateway reply to PayUtils to start payment. The SDK
 * answers through onPayment, where flag 10001 triggers notifySuccess: it posts to CARD_PAY and
 * then opens the success screen. payByGateway is static, so PaySellOrderActivity reuses it.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.bean.OrderBody;
import com.ralnozo.mplus.bean.OrderNet;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.ui.adapter.PayWayAdapter;
import com.ralnozo.mplus.util.PayUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.silversnet.sdk.SilversNetSDK;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付购卡 / 充值订单（"type" 为 "buy" 或 "recharge"），支付成功后通知 CARD_PAY。
 */
public class PayCardOrderActivity extends BaseActivity implements OnSilversNetSDKCallback {

    /**
     * Needed by every later step; set only from the "card_order" extra.
     */
    CardOrder cardOrder;
    /**
     * Only the value "recharge" is tested; anything else, null included, counts as a card purchase
     * for titles and labels.
     */
    String type;

    @Override protected int getLayoutView() {
        return R.layout.activity_pay_card_order;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        cardOrder = (CardOrder) extras.getSerializable("card_order");
        type = extras.getString("type");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("recharge".equals(type) ? "会员卡充值" : "购买会员卡");
        // Registers this activity to receive onPayment and onRealName from the SDK.
        SilversNetSDK.initOnSilversNetSDKCallback(this);
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // isFastDoubleClick keeps a second tap from creating another gateway order while
                // the first is pending.
                if (!isFastDoubleClick()) {
                    // The subject joins the stored cinema short name and the card name with two
                    // spaces. The order price is passed unchanged, in fen.
                    payByGateway(PayCardOrderActivity.this, Constants.WECHAT, SPUtils.get("cinemaShortName", "") + "  "
                            + cardOrder.getCardName(), cardOrder.getOrderPrice(), cardOrder.getOrderNo(), cardOrder.getOrderType());
                }
            }
        });
    }

    @Override protected void initData() {
        // Without an order there is nothing to show or pay, so the screen closes. Otherwise the
        // views are filled, and the price in fen is divided by 100 with two decimals, so 2550
        // shows as 25.50元.
        if (cardOrder == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_card_name)).setText(cardOrder.getCardName());
        ((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + cardOrder.getOrderNo());
        ((TextView) findViewById(R.id.tv_price)).setText(String.format("%.2f", cardOrder.getOrderPrice() / 100.0) + "元");
        // WeChat is the only payment way listed, and it is preselected at index 0.
        List<PayWay> ways = new ArrayList<>();
        ways.add(Constants.wx);
        PayWayAdapter payWayAdapter = new PayWayAdapter(this, ways);
        ((ListView) findViewById(R.id.lv_payway)).setAdapter(payWayAdapter);
        payWayAdapter.selectPayWay(0);
    }

    /**
     * 向支付网关下单（金额为分），拿到支付参数后调起支付 SDK，结果回到 activity 的 onPayment。
     */
    static void payByGateway(final BaseActivity activity, final String channel, String subject, int amount,
                             String tradeNo, String orderType) {
        activity.showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("subject", subject);
        map.put("amount", amount + "");
        map.put("channel_type", channel);
        map.put("trade_no", tradeNo);
        // The body field carries the order type and cinema code as a JSON string inside the form
        // map.
        map.put("body", JSON.toJSONString(new OrderBody(orderType, GloableParams.cinema_code)));
        // Bound to the main looper, so handleMessage runs on the UI thread, where the dialog and
        // toasts are handled, while OrderNet runs on its own thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                // The progress dialog is closed whatever the reply turns out to be.
                activity.dismissDialog();
                String json = msg.obj == null ? "" : msg.obj.toString();
                JSONObject jo = null;
                // An unparseable reply is caught here and leaves jo null, which shows the generic
                // failure toast.
                try {
                    jo = JSON.parseObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jo == null) {
                    activity.showToast("获取失败");
                } else if ("200".equals(jo.getString("code"))) {
                    PayUtils.starPay(activity, channel, json);
                    activity.showToast("订单请求完成,开始支付");
                } else {
                    // Any other code shows the server's message text.
                    activity.showToast(jo.getString("message"));
                }
            }
        };
        // OrderNet gets the gateway URL, the form map and the handler, and the new thread keeps
        // the request off the UI thread.
        new Thread(new OrderNet(Constants.URL, map, handler)).start();
    }

    /**
     * Every result shows the SDK message, but only flag 10001 is taken as paid.
     */
    @Override public void onPayment(int paymentflag, Bundle paymentInfo) {
        showToast(paymentInfo.getString("Msg"));
        if (paymentflag == 10001) {
            notifySuccess();
        }
    }

    @Override public void onRealName(int flag, Bundle bundle) {
    }

    /**
     * Tells the backend that the card order was paid by WeChat. On success it opens the success
     * screen with a label chosen by type and closes this one. On failure it only closes the dialog
     * and leaves the user here.
     */
    private void notifySuccess() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", cardOrder.getOrderNo());
        params.put("payType", Constants.TYPE_PAY_WX + "");
        executeRequest(Api.CARD_PAY, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                Intent intent = new Intent(mContext, PurchaseCardSuccessActivity.class);
                intent.putExtra("trade_type", "recharge".equals(type) ? "充值成功" : "购卡成功");
                startActivity(intent);
                finish();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }
}
