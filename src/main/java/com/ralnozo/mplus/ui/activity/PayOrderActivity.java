/*
 * Lets the user choose how to pay for a film order passed in the start Bundle, then takes the
 * order through payment to ticket issue. initData shows the order and fills ways with the options
 * the order's bind and card type allow, with realPay as the amount still owed; the adapter over
 * ways holds the selection. A confirm tap checks the order state on the server, then payMoney
 * routes by the selected type. Card and voucher types go straight to notifySuccess, the
 * stored-value card first goes through the pay-password steps, and online channels go through
 * initOrder, the handler and the payment SDK, whose onPayment callback ends in notifySuccess. A
 * checked points box inserts confirmPay before those steps.
 */
package com.ralnozo.mplus.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.OrderBody;
import com.ralnozo.mplus.bean.OrderNet;
import com.ralnozo.mplus.bean.PayWay;
import com.ralnozo.mplus.ui.adapter.PayWayAdapter;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.PayPasswordUtils;
import com.ralnozo.mplus.util.PayUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SDK callback in initViewsAndEvents, so onPayment and onRealName are
 * called on this instance.
 */
public class PayOrderActivity extends BaseActivity implements OnSilversNetSDKCallback {

    @InjectView(R.id.lv_payway)
    ListView lv_payway;

    /**
     * Set from the "order" extra in getBundleExtras and read by the display, request and payment
     * steps below.
     */
    FilmOrder filmOrder;
    /**
     * Created at the end of initData; its selected position picks the branch in payMoney and
     * confirmPay.
     */
    PayWayAdapter payWayAdapter;
    @InjectView(R.id.tv_pay_order_price)
    TextView tv_pay_order_price;
    @InjectView(R.id.tv_pay_order_score)
    TextView tv_pay_order_score;
    @InjectView(R.id.tv_pay_order_rule)
    TextView tv_pay_order_rule;
    @InjectView(R.id.tv_pay_order_no)
    TextView tv_pay_order_no;
    @InjectView(R.id.tv_pay_order_deduction)
    TextView tv_pay_order_deduction;
    @InjectView(R.id.rl_score)
    View rl_score;
    @InjectView(R.id.cb_score)
    CheckBox cb_score;

    /**
     * Set on the first confirm tap and never cleared.
     */
    boolean isClicked;

    /**
     * Payment options shown in lv_payway, filled by initData and refilled by the checkbox
     * listener; payWayAdapter.replaceAll pushes each refill to the list.
     */
    List<PayWay> ways = new ArrayList<>();

    /**
     * Type codes compared with PayWay.getType() in payMoney and confirmPay; the chosen one is sent
     * as payType in the issue request.
     */
    private static final int TYPE_ZFB = 2;
    private static final int TYPE_WX = 3;
    private static final int TYPE_CZK = 5;
    private static final int TYPE_CK = 6;
    private static final int TYPE_DHM = 7;

    @Override
    protected void recycled(Bundle savedInstanceState) {
        super.recycled(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a serialized FilmOrder under the key "order".
        filmOrder = (FilmOrder) extras.getSerializable("order");
    }

    @Override
    protected void initViewsAndEvents()

    {

        setTitleName(R.string.title_pay_order);
        SilversNetLog.DEBUG = true;
        // Registers this activity so the SDK reports payment results through onPayment.
        SilversNetSDK.initOnSilversNetSDKCallback(this);
    }

    @Override
    protected void initData() {
        ZhugeSDK.getInstance().onEvent(getApplicationContext(), "支付订单");
        tv_pay_order_no.setText(filmOrder.getOrderNo());
        tv_pay_order_score.setText(filmOrder.getIntegralInfo().getMemberBalance() + "");
        tv_pay_order_rule.setText(filmOrder.getIntegralInfo().getExchangeIntegral() + "积分抵" + filmOrder
                .getIntegralInfo().getExchangeAmountShow() + "元");
        // Starting amount owed. The card branches below may replace it, and the checkbox listener
        // recomputes it.
        realPay = filmOrder.getActualPaymentShow();
        tv_pay_order_price.setText(String.format("%.2f", realPay) + "元");
        // The points row starts hidden, and every branch below that touches it sets it GONE again.
        rl_score.setVisibility(View.GONE);

        // Recomputes realPay and the option list whenever the points box changes. It uses
        // payWayAdapter, which is only built at the end of initData, so it relies on no change
        // firing before then.
        cb_score.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {// 选中了积分抵扣
                    realPay = filmOrder.getActualPaymentShow() - filmOrder.getIntegralInfo()
                            .getExchangeAmountShow();
                    // Clamps a deduction larger than the price: paying 5.00 with 8.00 of points
                    // gives -3.00, which is shown as 0.00.
                    if (realPay <= 0) {
                        realPay = 0;
                    }
                    // When points cover the whole price, Constants.czk becomes the only option.
                    if (realPay == 0) {
                        ways.clear();
                        ways.add(Constants.czk);
                        payWayAdapter.replaceAll(ways);
                    }
                } else {
                    // Unchecking restores the full price. The list is rebuilt only when that price
                    // is positive, so a zero-price order keeps its current options.
                    realPay = filmOrder.getActualPaymentShow();
                    if (realPay > 0) {
                        ways.clear();
                        // 未选中了积分抵扣
                        addWX();
                        addZFB();
                        payWayAdapter.replaceAll(ways);
                    }
                }

                tv_pay_order_price.setText(String.format("%.2f", realPay) + "元");
            }
        });

        // Chooses the option list from bindType 0 (with cardType "0", "2" or any other value) or
        // bindType 1; any other binding falls back to the online channels.
        if (filmOrder.getBindType() == 0) {
            if (filmOrder.getCardType().equals("0")) {// 储值卡部刷
                // This is the part the card leaves unpaid. For example, a 30.00 order with a 20.00
                // card payment gives 10.00, which becomes realPay and the shown price, and the
                // deduction line shows the card's 20.00. The doubles are compared to 0 exactly, so
                // the card alone is chosen only on an exact match.
                double a = filmOrder.getActualPaymentShow() - filmOrder.getCardPaymentShow();
                if (a == 0) {// 储值卡够支付
                    ways.add(Constants.czk);
                } else {// 储值卡不够支付
                    realPay = a;
                    tv_pay_order_price.setText(String.format("%.2f", a) + "元");
                    tv_pay_order_deduction.setVisibility(View.VISIBLE);
                    tv_pay_order_deduction.setText("(储值卡抵扣" + filmOrder.getCardPaymentShow()
                            + "元)");
                    addWX();
                    addZFB();
                }
            } else if (filmOrder.getCardType().equals("2")) {
                // realPay still holds the order's actual payment here. A positive amount gets the
                // online channels; zero or less gets only Constants.ck.
                if (realPay > 0) {
                    rl_score.setVisibility(View.GONE);
                    addWX();
                    addZFB();
                } else {
                    rl_score.setVisibility(View.GONE);
                    ways.add(Constants.ck);
                }

            } else {
                addWX();
                addZFB();
            }
        } else if (filmOrder.getBindType() == 1) {
            // Same rule as the cardType "2" branch, but a zero or negative amount gets
            // Constants.dhq.
            if (realPay > 0) {
                rl_score.setVisibility(View.GONE);
                addWX();
                addZFB();
            } else {
                rl_score.setVisibility(View.GONE);
                ways.add(Constants.dhq);
            }
        } else {
            addWX();
            addZFB();
        }

        // Built after ways is filled, so the checkbox listener and payMoney find it set by the
        // time the user can interact.
        payWayAdapter = new PayWayAdapter(PayOrderActivity.this, ways);

        lv_payway.setAdapter(payWayAdapter);

        // Preselects the first entry, so a confirm tap with no choice made pays with it.
        payWayAdapter.selectPayWay(0);

    }

    private void addZFB() {
        if (!"tg".equals("tg")) {// tg 不显示 支付宝
            ways.add(Constants.zfb);
        }
    }

    /**
     * Appends Constants.wx to ways.
     */
    private void addWX() {
        if ("tg".equals("mkl")
                || "tg".equals("hy")) {// mkl, hy 不显示
            // 微信支付
        } else {
            ways.add(Constants.wx);
        }
    }

    /**
     * isClicked is set before the double-click check, so even an ignored tap changes back
     * navigation. A tap that passes the check starts the order-state request.
     */
    @OnClick(R.id.tv_confirm_pay)
    public void pay() {
        isClicked = true;
        if (isFastDoubleClick()) {
        } else {
            checkOrderState();
        }
    }

    /**
     * After any confirm tap, back opens MineOrderListActivity and closes this screen instead of
     * running the default back.
     */
    @Override
    public void doBack() {
        if (isClicked) {
            startActivity(MineOrderListActivity.class);
            finish();
        } else {
            super.doBack();
        }
    }

    /**
     * Asks the server about the order before any payment. On success the progress dialog is left
     * for later steps to close; only a failure closes it here.
     */
    private void checkOrderState() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", filmOrder.getOrderNo());

        executeRequest(Api.CHECK_ORDER_STATE, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {

                payMoney();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /**
     * 确认支付 消耗
     */
    private void confirmPay() {
        // Sends the points exchange for the order before the chosen channel runs. It is reached
        // from payMoney only when cb_score is checked.
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", filmOrder.getOrderNo());
        // Uses getActualPayment and getExchangeAmount, not the Show getters used for display.
        params.put("ticketDisPrice", filmOrder.getActualPayment() + "");
        params.put("exchangeIntegral", filmOrder.getIntegralInfo().getExchangeIntegral() + "");
        params.put("exchangeAmount", filmOrder.getIntegralInfo().getExchangeAmount() + "");
        executeRequest(Api.TRADE_CONSUMPTION, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // Reads the selection again after the response and starts that channel. Types
                // other than the three cases do nothing.
                switch (payWayAdapter.getDataList().get(payWayAdapter.getSelectPos()).getType()) {
                    case TYPE_ZFB:// 支付宝
                        initOrder(Constants.ALIPAY);
                        break;
                    case TYPE_WX:// 微信
                        initOrder(Constants.WECHAT);
                        break;
                    case TYPE_CZK:// 储值卡
                        checkInitPwd();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    /**
     * Runs once the order-state check succeeds. It stores the selected type in payType for
     * notifySuccess, then either goes straight to issue (TYPE_CK, TYPE_DHM) or runs confirmPay
     * first when points are checked. A type outside the five cases does nothing.
     */
    public void payMoney() {
        int type = payWayAdapter.getDataList().get(payWayAdapter.getSelectPos()).getType();
        switch (type) {
            case TYPE_CZK:// 储值卡
                payType = TYPE_CZK;
                if (cb_score.isChecked()) {// 积分抵扣
                    confirmPay();
                } else {
                    checkInitPwd();
                }
                break;
            case TYPE_CK:// 餐卡
                payType = TYPE_CK;
                notifySuccess();
                break;
            case TYPE_DHM:// 兑换卷
                payType = TYPE_DHM;
                notifySuccess();
                break;
            case TYPE_WX:// 微信
                payType = TYPE_WX;
                if (cb_score.isChecked()) {// 积分抵扣
                    confirmPay();
                } else {
                    initOrder(Constants.WECHAT);
                }
                break;
            case TYPE_ZFB:// 支付宝
                payType = TYPE_ZFB;
                if (cb_score.isChecked()) {// 积分抵扣
                    confirmPay();
                } else {
                    initOrder(Constants.ALIPAY);
                }
                break;
        }
    }

    /**
     * 储值卡支付 检测密码类型
     */
    private void checkInitPwd() {
        // Reads the wallet to decide which password step the stored-value card needs.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());

        executeRequest(Api.MEMBER_WALLET, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                // With balancePwd "1" the user first replaces the initial password in
                // initPayPassword, which then chains to inputPayPassword. Any other value goes
                // straight to password entry.
                if ("1".equals(JSONUtils.getString2(data, "balancePwd"))) {// 初始密码
                    initPayPassword();
                } else {// 支付密码
                    inputPayPassword();
                }

            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });

    }

    /**
     * 检查支付密码
     */
    private void inputPayPassword() {

        // Only a verified password leads to notifySuccess; a failed check leaves the order unpaid
        // on this screen.
        PayPasswordUtils.checkPayPassword((BaseActivity) mContext, new PayPasswordUtils
                .PayPasswordListener() {
            @Override
            public void onSucess(String data) {
                notifySuccess();
            }

            @Override
            public void onFailure(String data) {

            }
        });
    }

    /**
     * 验证初始密码 ,输入新密码
     */
    private void initPayPassword() {

        // After the initial password is replaced, the user still enters it once through
        // inputPayPassword before the order is paid.
        PayPasswordUtils.initPayPassword((BaseActivity) mContext, new PayPasswordUtils
                .PayPasswordListener() {
            @Override
            public void onSucess(String data) {
                inputPayPassword();
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", filmOrder.getOrderNo());
        executeRequest(Api.TRADE_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                showToast("订单取消成功");
                finish();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void onPayment(int paymentFlag, Bundle data) {
        // Msg is read before the switch and used for both the toast and the analytics event.
        String Msg = data.getString("Msg");
        // Only flags 10001 and 10002 are handled; any other flag is ignored.
        switch (paymentFlag) {
            case 10001:
                //支付成功
                String orderId = data.getString("order_id");
                String goodsId = data.getString("goods_id");
                Log.d("silversnetSDK", "支付订单号：" + orderId);
                Log.d("silversnetSDK", "商户订单号：" + goodsId);
                showToast(Msg);
                Map<String, String> map = new HashMap<>();
                map.put("msg", Msg);
                MobclickAgent.onEvent(mContext, "spaySuccess", map);
                // A success reported by the SDK still needs the issue request to complete the
                // order.
                notifySuccess();
                break;
            case 10002:
                //支付失败
                showToast(Msg);
                Map<String, String> map1 = new HashMap<>();
                map1.put("msg", Msg);
                MobclickAgent.onEvent(mContext, "spayError", map1);
                break;
        }
    }

    /**
     * Last accepted order response, stored after code "200" and passed to PayUtils.starPay. It is
     * static, so it outlives this instance.
     */
    private static String order_json;
    /**
     * Channel chosen in initOrder and read by the handler when the response arrives.
     */
    private String pay_channel;
    /**
     * -1 until payMoney runs; sent as payType by notifySuccess.
     */
    int payType = -1;
    /**
     * Counts failed issue requests for this screen and is never reset.
     */
    int retryTime = 0;

    /**
     * Final step on every payment path: asks the server to issue tickets for the order with
     * payType, and opens the purchase success screen on success.
     */
    private void notifySuccess() {
        showProgressDialog("出票中...");
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", filmOrder.getOrderNo());
        params.put("orderType", "0");
        params.put("payType", payType + "");
        executeRequest(Api.TRADE_PAY, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                Map<String, String> map = new HashMap<>();
                map.put("msg", "出票成功");
                MobclickAgent.onEvent(mContext, "traderPaySucess", map);

                dismissDialog();
                UIHelper.toPurchaseSuccessActivity(PayOrderActivity.this, filmOrder);
            }

            @Override
            public void onFailure(String message) {

                // A failure message not starting with "error:" opens the order detail screen with
                // the order and fromTag "1004"; a null message skips this.
                if (message != null && !message.startsWith("error:")) {
                    Bundle b = new Bundle();
                    b.putString("fromTag", "1004");
                    b.putSerializable("filmorder", filmOrder);
                    startActivity(MineOrderFilmDetailActivity.class, b);
                }
                dismissDialog();
                retryTime++;
                MobclickAgent.onEvent(mContext, "traderPayFail");
                // Equality means only the fifth failure opens the order list with a retryFail
                // event; the sixth and later failures fall to the else branch.
                if (retryTime == 5) {
                    startActivity(MineOrderListActivity.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("msg", message);
                    MobclickAgent.onEvent(mContext, "retryFail", map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("msg", message);
                    MobclickAgent.onEvent(mContext, "traderPayFail", map);
                }
            }
        });

    }

    @Override
    public void onRealName(int code, Bundle data) {

    }

    /**
     * 获取订单
     */
    private void initOrder(String channel) {
        // Builds the parameters for the channel order request. The progress dialog shown here is
        // closed by the handler.
        showProgressDialog();
        pay_channel = channel;
        String userId = GloableParams.getMemberCode();
        Map<String, String> map = new HashMap<>();
        // WeChat subjects put the saved cinemaShortName (empty by default) in front of "film x
        // count".
        if (channel.equals(Constants.WECHAT)) {
            String cinemaShortName = (String) SPUtils.get("cinemaShortName", "");
            map.put("subject", cinemaShortName + "  " + filmOrder.getFilmName() + " x " + filmOrder
                    .getFilmCount());
        } else {
            map.put("subject", filmOrder.getFilmName() + " x " + filmOrder.getFilmCount());
        }
        // Converts the order timeout from "yyyy-MM-dd HH:mm:ss:SSS" text to "yyyyMMddHHmmss".
        String time_expire = CommonUtils.getFormatDate(CommonUtils.getMillionSeconds(filmOrder
                        .getOrderOutTime(), "yyyy-MM-dd HH:mm:ss:SSS"),
                "yyyyMMddHHmmss");
        map.put("time_expire", time_expire);
        if (DebugActivity.getIsOne()) {
        }
        // Sends realPay in hundredths. Rounding absorbs float error: 0.29 * 100 is
        // 28.999999999999996, which Math.round turns into 29, where truncation would give 28.
        map.put("amount", Math.round(realPay * 100) + "");
        map.put("channel_type", channel);
        map.put("trade_no", filmOrder.getOrderNo());
        String body = JSON.toJSONString(new OrderBody(filmOrder.getOrderType(),
                GloableParams.cinema_code));
        map.put("body", body);
        if (channel.equals("quickPay")) {// 快捷支付添加guest_id
            map.put("guest_id", userId);
        }
        // The request runs off the main thread. OrderNet is given the handler, and the result
        // comes back through it.
        new Thread(new OrderNet(Constants.URL, map, handler)).start();
    }

    /**
     * Amount still owed in 元, set by initData and the checkbox listener and converted to
     * hundredths in initOrder.
     */
    double realPay;

    /**
     * 设置handler用于获取支付参数
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Runs on the thread that built the activity, since the handler is created without a
        // Looper during construction. The dialog is dismissed for every message, but only what ==
        // 1 is parsed.
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            // 解析服务器返回的订单字符串
            if (msg.what == 1) {

                Log.d(TAG, msg.obj.toString());
                String json = msg.obj.toString();

                // An empty body shows a toast and starts no payment.
                if (json.equals("")) {
                    showToast("获取失败");
                } else {
                    try {

                        JSONObject jboj = new JSONObject(json); // 转换为JSONObject
                        // Only code "200" starts payment with order_json and pay_channel; any
                        // other code shows the server's message.
                        if (jboj.getString("code").equals("200")) {
                            order_json = jboj.toString();
                            PayUtils.starPay(PayOrderActivity.this, pay_channel, order_json); // 开始支付
                        } else {
                            showToast(jboj.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and no payment starts.
                        e.printStackTrace();
                    }
                }
            }

        }
    };
}
