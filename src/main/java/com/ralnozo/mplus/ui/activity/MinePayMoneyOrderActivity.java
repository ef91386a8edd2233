/*
 * Recharge payment screen. It gets an Order and a FilmTimetable from bundle extras and lists the
 * available payment ways. When the user taps pay, it builds the payment parameters and runs
 * OrderNet on a background thread. The thread returns its response to handler, which starts
 * payment through PayUtils when the code is 200. The SilversNet SDK then reports the result to
 * onPayment, and on success notifySuccess reports the payment to the server through TRADE_PAY.
 * pay_channel is set in initOrder and read later in handler, so the handler always uses the
 * channel of the latest request.
 */
package com.ralnozo.mplus.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.silversnet.sdk.SilversNetSDK;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;
import com.silversnet.sdk.utils.SilversNetLog;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.bean.Order;
import com.ralnozo.mplus.bean.OrderBody;
import com.ralnozo.mplus.bean.OrderNet;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.ui.adapter.PayWayAdapter;
import com.ralnozo.mplus.util.PayUtils;
import com.ralnozo.mplus.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MinePayMoneyOrderActivity extends BaseActivity implements
        OnSilversNetSDKCallback {

    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_number)
    TextView tv_number;
    @InjectView(R.id.tv_money)
    TextView tv_money;
    @InjectView(R.id.tv_pay)
    TextView tv_pay;
    @InjectView(R.id.lv_payway)
    ListView lv_payway;

    Order order;
    PayWayAdapter payWayAdapter;
    /**
     * This field is static, so every instance of this class shares it. It holds the last order
     * response that returned code 200.
     */
    private static String order_json;
    private String pay_channel;
    List<PayWay> ways = new ArrayList<>();
    FilmTimetable timetable;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            if (msg.what == 1) {
                Log.d(TAG, msg.obj.toString());
                String json = msg.obj.toString();
                // An empty reply shows a failure toast. A reply that is not JSON, or has no "code"
                // or "message", throws JSONException, which is only printed.
                if (json.equals("")) {
                    showToast("获取失败");
                } else {
                    try {
                        JSONObject jboj = new JSONObject(json);
                        if (jboj.getString("code").equals("200")) {
                            order_json = jboj.toString();
                            PayUtils.starPay(MinePayMoneyOrderActivity.this, pay_channel, order_json);
                            showToast("订单请求完成,开始支付");
                        } else {
                            showToast(jboj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_paymoney;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras are needed later: order in initOrder and notifySuccess, and timetable in
        // cancelOrder.
        order = (Order) extras.getSerializable("order");
        timetable = (FilmTimetable) extras.getSerializable("timetable");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName(R.string.title_pay_order);
        // Turns on SDK debug logging and registers this activity, so SDK payment results come to
        // onPayment.
        SilversNetLog.DEBUG = true;
        SilversNetSDK.initOnSilversNetSDKCallback(this);
    }

    @Override
    protected void initData() {
        // Adding order decides list positions, and confirmPay reads these as position 0 for WeChat
        // and position 1 for Alipay.
        addWX();
        addZFB();
        payWayAdapter = new PayWayAdapter(this, ways);
        lv_payway.setAdapter(payWayAdapter);
    }

    private void addZFB() {
        if (!"tg".equals("tg")) {
            ways.add(Constants.zfb);
        }
    }

    private void addWX() {
        // Every comparison is between fixed literals, so the result never changes and the WeChat
        // entry is added.
        if (!"tg".equals("mkl") && !"tg".equals("dmg") && !"tg".equals("hy")) {
            ways.add(Constants.wx);
        }
    }

    @OnClick(R.id.tv_pay)
    public void confirmPay() {
        // isFastDoubleClick filters out quick repeat taps. A selected position other than 0 or 1
        // starts nothing.
        if (!isFastDoubleClick()) {
            switch (payWayAdapter.getSelectPos()) {
                case 0: // 微信充值
                    initOrder(Constants.WECHAT);
                    break;

                case 1: // 支付宝充值
                    initOrder(Constants.ALIPAY);
                    break;
            }

        }
    }

    private void cancelOrder() {
        // Cancels the order on the server with the member, cinema, showing and order number. On
        // success it shows a toast and closes the screen. A failure is ignored.
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("showCode", timetable.getShowCode());
        params.put("orderNo", order.getOrderNo());
        executeRequest(Api.TRADE_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                showToast("取消订单成功");
                finish();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void onPayment(int paymentFlag, Bundle data) {
        // data must not be null. Flag 10001 logs the SDK and merchant order ids and tells the
        // server. Flag 10002 only shows the SDK message, and other flags are ignored.
        String Msg = data.getString("Msg");

        switch (paymentFlag) {
            case 10001:
                String orderId = data.getString("order_id");
                String goodsId = data.getString("goods_id");
                Log.d("silversnetSDK", "支付订单号：" + orderId);
                Log.d("silversnetSDK", "商户订单号：" + goodsId);
                showToast(Msg);
                notifySuccess();
                break;

            case 10002:
                showToast(Msg);
                break;
        }
    }

    private void notifySuccess() {
        // Reports the paid order to TRADE_PAY with the member code, cinema code and order number.
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", order.getOrderNo());
        executeRequest(Api.TRADE_PAY, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The success screen opens only after the server accepts TRADE_PAY. A failure
                // there does nothing, and this screen stays open. The broadcast makes TabMeFragment
                // fetch the wallet again, so the new balance replaces the cached one.
                sendBroadcast(new Intent("UpDataMessage").putExtra("type", "voucher"));
                Intent intent = new Intent(mContext, PurchaseCardSuccessActivity.class);
                intent.putExtra("trade_type", "充值成功");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
            }
        });

    }

    @Override
    public void onRealName(int flag, Bundle data) {

    }

    private void initOrder(String channel) {
        showProgressDialog();
        pay_channel = channel;
        // The "money" extra is read as an int, 0 if absent, and widened to double before it is
        // scaled.
        double money = getIntent().getIntExtra("money", 0);
        String userId = GloableParams.getMemberCode();
        Map<String, String> map = new HashMap<String, String>();
        if (channel.equals(Constants.WECHAT)) {
            // The WeChat subject puts the cinema short name from SPUtils in front. The name is
            // empty when it has not been stored.
            String cinemaShortName = (String) SPUtils.get("cinemaShortName", "");
            map.put("subject", cinemaShortName + "  充值");
        } else {
            map.put("subject", "充值");
        }
        // amount is money × 100 in string form. A recharge of 50 gives "5000.0".
        map.put("amount", "" + money * 100);
        map.put("channel_type", channel);
        map.put("trade_no", order.getOrderNo());
        // The body is an OrderBody, holding the order's type and the cinema code, serialized to
        // JSON with fastjson.
        String body = JSON.toJSONString(new OrderBody(order.getOrderType(),GloableParams.cinema_code));
        map.put("body", body);

        // guest_id is sent only for the "quickPay" channel.
        if (channel.equals("quickPay")) {
            map.put("guest_id", userId);
        }
        // Each tap starts a new thread. OrderNet gets the URL, the parameter map and handler, and
        // the reply comes back through handleMessage.
        new Thread(new OrderNet(Constants.URL, map, handler)).start();
    }
}
