/*
 * Loads a mall goods order from the server, shows it, and lets the member pay for it, cancel it,
 * or confirm it directly when no money is owed. requestData replaces the order passed in through
 * the extras with the server's copy and fills the views. confirmPay either starts a background
 * OrderNet thread to create a payment order for the selected channel, or calls notifySuccess when
 * needMoney is false. The thread's reply reaches handler, which passes the returned JSON to
 * PayUtils.starPay; the payment SDK then reports back through onPayment. goodsOrder and
 * pay_channel are shared by these steps, so initOrder must set the channel before the handler
 * reply is handled.
 */
package com.ralnozo.mplus.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.silversnet.sdk.SilversNetSDK;
import com.silversnet.sdk.tools.OnSilversNetSDKCallback;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.bean.OrderBody;
import com.ralnozo.mplus.bean.OrderNet;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.PayWayAdapter;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.PayUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayGoodsOrderActivity extends BaseActivity implements View.OnClickListener, OnSilversNetSDKCallback {
    @InjectView(R.id.rl_address)
    View rl_address;
    @InjectView(R.id.rl_score)
    View rl_score;
    @InjectView(R.id.iv_receiver_isSelect)
    ImageView iv_receiver_isSelect;
    @InjectView(R.id.tv_receiver_name)
    TextView tv_receiver_name;
    @InjectView(R.id.tv_receiver_phone)
    TextView tv_receiver_phone;
    @InjectView(R.id.tv_receiver_address)
    TextView tv_receiver_address;
    @InjectView(R.id.iv_goods_logo)
    ImageView iv_goods_logo;
    @InjectView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @InjectView(R.id.tv_goods_num)
    TextView tv_goods_num;
    @InjectView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @InjectView(R.id.tv_goods_buy_type)
    TextView tv_goods_buy_type;
    @InjectView(R.id.tv_goods_submit_order_score)
    TextView tv_goods_submit_order_score;
    @InjectView(R.id.tv_goods_submit_order_score_cost)
    TextView tv_goods_submit_order_score_cost;
    @InjectView(R.id.lv_payway)
    ListView lv_payway;
    @InjectView(R.id.sv_content)
    View sv_content;
    @InjectView(R.id.rl_price)
    View rl_price;
    @InjectView(R.id.ll_payway)
    View ll_payway;
    @InjectView(R.id.rl_goods)
    View rl_goods;

    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;

    /**
     * Starts as the serialized order from the extras, then is replaced by the server's version in
     * requestData; later requests read its order number.
     */
    GoodsOrder goodsOrder;
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is missing; only the value 7 changes
     * behaviour here.
     */
    int fromTag;

    PayWayAdapter payWayAdapter;

    /**
     * Set in initOrder and read by handler when payment starts, so it always holds the channel of
     * the most recent initOrder call.
     */
    private String pay_channel;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_goods_submit_order;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects the "order" extra to hold a GoodsOrder; requestData dereferences it right away
        // to read the order number.
        goodsOrder = (GoodsOrder) extras.getSerializable("order");
        fromTag = extras.getInt("from_tag");

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName(R.string.title_pay_order);
        // Registers this activity as the SDK callback, so payment results arrive in onPayment.
        SilversNetSDK.initOnSilversNetSDKCallback(this);
        // Only this entry point gets a title-bar cancel action, and it asks for confirmation
        // before calling cancelOrder.
        if (fromTag == 7) {
            setTitleRightName("取消订单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelp.getConfirmDialog(PayGoodsOrderActivity.this, "提醒", "您是否取消订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                        }
                    }, null).create().show();
                }
            });
        }
        iv_receiver_isSelect.setVisibility(View.INVISIBLE);
        lv_payway.setFocusable(false);

        rl_goods.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        List<PayWay> ways = new ArrayList<>();
        // These compare fixed literals, so they always give the same result: "tg" matches neither
        // "mkl" nor "hy", so wx is added; "tg" equals "tg", so zfb is skipped. The list therefore
        // holds one entry, wx at position 0.
        if (!"tg".equals("mkl") && !"tg".equals("hy")) {
            ways.add(Constants.wx);
        }
        if (!"tg".equals("tg")) {
            ways.add(Constants.zfb);
        }
        payWayAdapter = new PayWayAdapter(this, ways);
        lv_payway.setAdapter(payWayAdapter);
        // Preselecting position 0 means confirmPay's case 0, WECHAT, is taken unless another
        // position is chosen.
        payWayAdapter.selectPayWay(0);
        requestData();
    }


    private void requestData() {

        // Shows the tip layout and hides the content until the reply arrives; on failure the
        // content stays hidden and the tip layout shows the load error.
        hideContent(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", goodsOrder.getOrderNo());

        executeRequest(Api.MALL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                goodsOrder = JSONUtils.string2Bean2(data, GoodsOrder.class);
                // A delivery value of "1" shows the receiver address block with a delivery label;
                // any other value hides the address and shows the pickup label.
                if (goodsOrder.getGoodsDelivery().equals("1")) {
                    tv_goods_buy_type.setText(R.string.type_delivery_baoyou);
                    tv_goods_buy_type.setBackgroundColor(getResources().getColor(R.color.title_color));
                    rl_address.setVisibility(View.VISIBLE);
                    tv_receiver_name.setText(goodsOrder.getReceiverName());
                    tv_receiver_address.setText(goodsOrder.getReceiverAddress());
                    tv_receiver_phone.setText(goodsOrder.getReceiverPhone());
                } else {
                    rl_address.setVisibility(View.GONE);
                    tv_goods_buy_type.setText(R.string.type_delivery_ziti);
                    tv_goods_buy_type.setBackgroundColor(getResources().getColor(R.color.blue));
                }

                // A zero or negative deduction price hides the price and payment-way sections and
                // clears needMoney, so confirmPay skips payment.
                if (goodsOrder.getDeductionPrice() <= 0) {
                    rl_price.setVisibility(View.GONE);
                    ll_payway.setVisibility(View.GONE);
                    needMoney = false;
                }
                if (goodsOrder.getCreditPoints() <= 0) {
                    rl_score.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(goodsOrder.getGoodsImg()), iv_goods_logo);
                tv_goods_name.setText(goodsOrder.getGoodsName());
                tv_goods_num.setText("x " + goodsOrder.getGoodsAmount());
                // Shows the line total, for example a price of 12.5 with amount 2 displays
                // "25.0元".
                tv_goods_price.setText(goodsOrder.getDeductionPrice() * goodsOrder.getGoodsAmount() + "元");
                // Shows the points cost as the per-item credit points times the amount, with a
                // minus sign, for example 100 points times 3 displays "-300".
                tv_goods_submit_order_score_cost.setText("-" + goodsOrder.getCreditPoints() * goodsOrder.getGoodsAmount());
                tv_goods_submit_order_score.setText("现有积分?" + GloableParams.user.getMemberCredit());
                // The content is revealed only after every view has been filled from the new
                // order.
                hideContent(false);

            }

            @Override
            public void onFailure(String message) {
                mTipInfoLayout.setLoadError();
            }
        });
    }

    /**
     * true hides the scroll content and shows the tip layout; false does the opposite, so only one
     * of them is visible at a time.
     */
    private void hideContent(boolean visiable) {
        sv_content.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }


    /**
     * Starts true and is only set to false by requestData, so payment is required until the loaded
     * order shows no price.
     */
    boolean needMoney = true;


    @OnClick(R.id.bt_confirm)
    public void confirmPay() {
        // Ignores rapid repeat taps so that only one order request or confirmation is started.
        if (!isFastDoubleClick()) {
            if (needMoney) {
                // Positions follow the order of the list built in initData: 0 maps to WECHAT and 1
                // to ALIPAY; any other position does nothing.
                switch (payWayAdapter.getSelectPos()) {
                    case 0:
                        initOrder(Constants.WECHAT);
                        break;
                    case 1:
                        initOrder(Constants.ALIPAY);
                        break;
                    default:
                        break;
                }
            } else {
                notifySuccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_goods:
                break;
            default:
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the progress dialog opened by initOrder before the reply is examined,
            // including when parsing fails.
            dismissDialog();
            switch (msg.what) {
                case 1:
                    Log.d(TAG, msg.obj.toString());
                    String json = msg.obj.toString();
                    // An empty reply only shows a toast, and payment does not start.
                    if (json.equals("")) {
                        showToast("获取失败");
                    } else {
                        JSONObject jboj;
                        try {
                            jboj = new JSONObject(json);
                            // Only a "200" code starts payment, using the channel saved by
                            // initOrder; any other code shows the server's message.
                            if (jboj.getString("code").equals("200")) {
                                order_json = jboj.toString();
                                PayUtils.starPay(PayGoodsOrderActivity.this, pay_channel, order_json);
                                showToast("订单请求完成,开始支付");
                            } else {
                                showToast(jboj.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; no toast is shown and payment
                            // does not start.
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Static, so one value is shared by every instance of this activity; it holds the last
     * successful order JSON.
     */
    private static String order_json;

    private void cancelOrder() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.user.memberCode);
        params.put("orderNo", goodsOrder.getOrderNo());

        executeRequest(Api.MALL_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                showToast("订单已取消");
                // 发送eventbus
                EventBus.getDefault().post(new EventCenter<Integer>(1003, 1));
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure only the progress dialog is closed, and the screen stays open.
                dismissDialog();
            }
        });
    }

    /**
     * 支付回调
     */
    @Override
    public void onPayment(int paymentflag, Bundle paymentInfo) {
        // The SDK message is shown as a toast by both handled flags.
        String Msg = paymentInfo.getString("Msg");

        switch (paymentflag) {
            // This flag logs the SDK and merchant order ids and then reports the payment to the
            // server through notifySuccess.
            case 10001:
                String orderId = paymentInfo.getString("order_id");
                String goodsId = paymentInfo.getString("goods_id");
                Log.d("silversnetSDK", "支付订单号：" + orderId);
                Log.d("silversnetSDK", "商户订单号：" + goodsId);
                showToast(Msg);
                notifySuccess();
                break;
            case 10002:    //支付失败回调
                showToast(Msg);
                break;
            default:
                break;
        }
    }

    /**
     * 实名回调
     */
    @Override
    public void onRealName(int flag, Bundle bundle) {

    }

    /**
     * Also called directly by confirmPay when needMoney is false. Only a successful MALL_PAY
     * request opens the success screen with the current order and closes this activity.
     */
    private void notifySuccess() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", goodsOrder.getOrderNo());

        executeRequest(Api.MALL_PAY, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                UIHelper.toGoodsPaySuccessActivity(PayGoodsOrderActivity.this, goodsOrder);
                finish();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void initOrder(String channel) {
        showProgressDialog();
        pay_channel = channel;
        // The total is price times amount, the same figure shown in tv_goods_price.
        double money = goodsOrder.getDeductionPrice() * goodsOrder.getGoodsAmount();
        String userId = GloableParams.getMemberCode();
        Map<String, String> map = new HashMap<String, String>();
        // Only WECHAT orders put the stored cinema short name, or an empty string, in front of the
        // goods name and amount in the subject.
        if (channel.equals(Constants.WECHAT)) {
            String cinemaShortName = (String) SPUtils.get("cinemaShortName", "");
            map.put("subject", cinemaShortName + "  " + goodsOrder.getGoodsName() + " x " + goodsOrder.getGoodsAmount());
        } else {
            map.put("subject", goodsOrder.getGoodsName() + " x " + goodsOrder.getGoodsAmount());
        }
        // Sends the amount multiplied by 100 as a double string, for example a total of 25.0
        // becomes "2500.0".
        map.put("amount", 100 * money + "");
        map.put("channel_type", channel);
        map.put("trade_no", goodsOrder.getOrderNo());
        // The body carries the order type and cinema code as a fastjson-serialized OrderBody.
        String body = JSON.toJSONString(new OrderBody(goodsOrder.getOrderType(), GloableParams.cinema_code));
        map.put("body", body);
        // guest_id is sent only for the "quickPay" channel, which confirmPay never passes.
        if (channel.equals("quickPay")) {
            map.put("guest_id", userId);
        }
        // The network call runs on a new thread so the UI thread is not blocked; its result is
        // handled by handler.
        new Thread(new OrderNet(Constants.URL, map, handler)).start();
    }
}
