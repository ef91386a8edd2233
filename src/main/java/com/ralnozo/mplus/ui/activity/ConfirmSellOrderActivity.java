/*
 * Loads a goods sell order by id, shows its items, phone and prices, lets the user attach a member
 * card, then confirms the order and opens the payment screen. getOrderDes fills sellOrder, which
 * setOrderInfo and the card-removal branch read. ret_card holds the card returned by
 * MineMyCardActivity or BindCardActivity and is sent with the confirm request. Leaving the screen
 * cancels the order on the server unless it was opened from the order list (FROM_LIST), where
 * cancelling is an explicit dialog action instead. All amounts are integer cents and are shown
 * divided by 100.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.ui.adapter.SellOrderGoodsAdapter;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.widget.NoScrollListView;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class ConfirmSellOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the logged-in user's phone in initData and again in setOrderInfo after each
     * successful load.
     */
    @InjectView(R.id.et_order_phone) //电话
            TextView et_order_phone;
    @InjectView(R.id.tv_right) TextView tv_right;
    @InjectView(R.id.lv_order_goods) NoScrollListView lv_order_goods;
    @InjectView(R.id.sv_content) View sv_content;
    @InjectView(R.id.tip_info) TipInfoLayout tip_info;
    @InjectView(R.id.rl_confirm_order_buy_card) RelativeLayout rl_confirm_order_buy_card;
    @InjectView(R.id.tv_card_name) TextView tv_card_name;
    @InjectView(R.id.tv_order_sum) TextView tv_order_sum;
    @InjectView(R.id.tv_confirm_order_bind_card) TextView tv_confirm_order_bind_card;
    @InjectView(R.id.tv_order_sum_actual) TextView tv_order_sum_actual;//实收
    @InjectView(R.id.tv_difference) TextView tv_difference;//差
    @InjectView(R.id.tv_confirm_order_not_bind_card) TextView tv_confirm_order_not_bind_card;
    @InjectView(R.id.tv_pay) TextView tv_pay;//支付按钮

    /**
     * Read from the "orderId" extra; sent as "orderId" when loading or cancelling, but as
     * "orderNo" when confirming and when opening the card picker.
     */
    private String orderId; //订单id
    /**
     * Null until getOrderDes succeeds; replaced on every successful load, including retries from
     * tip_info.
     */
    private SellOrder sellOrder;//订单
    /**
     * A null value, when the "type" extra is absent, takes the non-list path in doBack, so backing
     * out cancels the order.
     */
    private FROM_TYPE fromType;
    /**
     * Null means no card is attached; confirmOrder then omits prefAccount and bindType.
     */
    private Card ret_card;

    @Override protected int getLayoutView() {
        return R.layout.activity_confirm_goods_order;
    }

    @Override protected void initViewsAndEvents() {
        // Content stays hidden until the order loads; getOrderDes shows it on success.
        sv_content.setVisibility(View.GONE);
        setTitleName("确认订单");
        initListener();
        tv_confirm_order_not_bind_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_confirm_order_bind_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        tv_pay.setOnClickListener(this);
        rl_confirm_order_buy_card.setOnClickListener(this);//购买会员卡
        tv_confirm_order_bind_card.setOnClickListener(this);
        tv_confirm_order_not_bind_card.setOnClickListener(this);
        tip_info.setOnClickListener(this);
        // The remove-card link stays hidden until onActivityResult receives a card.
        tv_confirm_order_not_bind_card.setVisibility(View.GONE);
    }

    @Override protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        fromType = (FROM_TYPE) getIntent().getSerializableExtra("type");
        // Only orders opened from the list get a visible cancel button; other orders are cancelled
        // by backing out in doBack.
        if (fromType == FROM_TYPE.FROM_LIST) {
            tv_right.setText("取消");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(this);
        }
        et_order_phone.setText(GloableParams.user.getMemberPhone());
        getOrderDes();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // tip_info is shown only after a failed load, so tapping it retries the request.
            case R.id.tip_info:
                getOrderDes();
                break;
            case R.id.tv_pay:
                confirmOrder();//确认订单
                break;
            case R.id.rl_confirm_order_buy_card://购买会员卡
                Intent intent = new Intent(this, MineMyCardActivity.class);
                intent.putExtra("orderNo", orderId);
                intent.putExtra("type", 11);
                if (ret_card != null) {
                    intent.putExtra("CardCode", ret_card.getCardCode());
                }
                // The picker and BindCardActivity both use request code 0, so onActivityResult
                // handles their results the same way.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_confirm_order_not_bind_card:
                ret_card = null;
                tv_confirm_order_not_bind_card.setVisibility(View.GONE);
                tv_card_name.setText(R.string.tip_order_card);
                // Restores the order's own prices. For example, goodsPrice 3500 and goodsDisPrice
                // 3000 show "￥35.0", "30.0" and "(已优惠￥5.0)".
                tv_order_sum.setText("￥" + sellOrder.goodsPrice * 1.0 / 100);
                tv_order_sum_actual.setText(sellOrder.goodsDisPrice * 1.0 / 100 + "");
                tv_difference.setText("(已优惠￥"+(sellOrder.goodsPrice - sellOrder.goodsDisPrice )/ 100.0+")");
                break;
            case R.id.tv_confirm_order_bind_card:
                startActivityForResult(BindCardActivity.class, 0);
                break;
            case R.id.tv_right:
                DialogHelp.getConfirmDialog(this, "提醒", "您是否取消订单", "否", "是", null, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo", orderId);
        // With a card, bindType "0" is sent; CouponListActivity sends "1" for a coupon.
        if (ret_card != null) {
            params.put("prefAccount", ret_card.getCardCode());
            params.put("bindType", "0");
        }
        executeRequest(Api.GOODS_ORDER_BINGDING, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                int actualPayment = 0;
                // Each amount is parsed in its own try, so a missing field leaves that value at 0
                // without losing the other one.
                try {
                    actualPayment = new JSONObject(data).getJSONObject("resultData").getInt("actualPayment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int cardPayment = 0;
                try {
                    cardPayment = new JSONObject(data).getJSONObject("resultData").getInt("cardPayment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sellOrder.cardPayment = cardPayment;
                sellOrder.actualPayment = actualPayment;
                Intent intent = new Intent(mContext, PaySellOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", sellOrder);
                // ret_card may be null here, and in that case the payment screen receives no card.
                bundle.putSerializable("card_order", ret_card);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    public enum FROM_TYPE {
        FROM_CREATE, FROM_LIST
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means the user returned without choosing. resultCode is not checked, so any
        // returned data under code 0 is read as a card.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    ret_card = (Card) data.getSerializableExtra("card");
                    tv_card_name.setText(ret_card.getCardName());
                    // Card pricing replaces the order totals. For example, totalPrice 3500,
                    // paymentAmount 2800 and preferentialPrice 700 show "35.0元", "28.0" and
                    // "(已优惠￥7.0)".
                    tv_order_sum.setText(ret_card.getTotalPrice() / 100.0 + "元");
                    tv_order_sum_actual.setText(ret_card.getPaymentAmount() / 100.0 + "");
                    tv_difference.setText("(已优惠￥" + ret_card.getPreferentialPrice() / 100.0+")");
                    tv_confirm_order_not_bind_card.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 商品订单
     */
    public void getOrderDes() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderId", orderId);
        executeRequest(Api.SELLORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                ResultObjectData<SellOrder> result = new ResultObjectData<>(data);
                sellOrder = result.getResultData(SellOrder.class);
                sv_content.setVisibility(View.VISIBLE);
                tip_info.setVisibility(View.GONE);
                dismissDialog();
                setOrderInfo();//给订单信息赋值
            }

            @Override public void onFailure(String message) {
                dismissDialog();
                tip_info.setVisibility(View.VISIBLE);
                tip_info.setLoadError();
            }
        });
    }

    /**
     * 给订单信息赋值
     */
    private void setOrderInfo() {
        et_order_phone.setText(GloableParams.user.getMemberPhone());
        tv_order_sum.setText("￥" + sellOrder.goodsPrice * 1.0 / 100);
        tv_order_sum_actual.setText(sellOrder.goodsDisPrice * 1.0 / 100 + "");
        // The discount is the list price minus the discounted price in cents. For example, (3500 −
        // 3000) × 1.0 / 100 gives "(已优惠￥5.0)".
        tv_difference.setText("(已优惠￥"+(sellOrder.goodsPrice - sellOrder.goodsDisPrice) * 1.0 / 100+")");
        lv_order_goods.setAdapter(new SellOrderGoodsAdapter(mContext, sellOrder.sellRecords));
    }

    /**
     * 退出页面
     */
    @Override public void doBack() {
        // List-opened orders stay on the server when leaving. Orders reached any other way are
        // removed first, and the screen closes only if that removal succeeds.
        if (fromType == FROM_TYPE.FROM_LIST) {
            finish();
        } else {
            cancelOrder();
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderId", orderId);
        executeRequest(Api.REMOVE_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                // On success the caller gets RESULT_OK. On failure only the dialog closes, so the
                // screen and the order both remain.
                setResult(RESULT_OK);
                finish();
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }


}
