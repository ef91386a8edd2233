/*
 * Loads one mall order by its number and shows it as invoice text. getBundleExtras stores the
 * order number, initViewsAndEvents sets the title and wires the status layout for retry, and
 * initData starts the first load. loadOrder posts the cinema, member and order codes to
 * MALL_ORDER. A successful result hides the status layout and fills six text views. A transport
 * failure or an unsuccessful result leaves the error state showing, which the user taps to call
 * loadOrder again.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换订单的发票信息（由 MALL_ORDER 订单数据生成）。
 */
public class MineOrderInvoiceActivity extends BaseActivity {

    /**
     * Read from the "orderNo" extra and sent unchanged, even when the extra is absent.
     */
    String orderNo;
    /**
     * Covers the content while loading or after an error, and is hidden once data arrives.
     */
    TipInfoLayout tip_info;

    @Override protected int getLayoutView() {
        return R.layout.activity_mine_order_invoice;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        orderNo = extras.getString("orderNo");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("发票信息");
        tip_info = (TipInfoLayout) findViewById(R.id.tip_info);
        // Tapping the status layout reruns the whole load, so a failed request can be retried
        // without leaving the screen.
        tip_info.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadOrder();
            }
        });
    }

    @Override protected void initData() {
        loadOrder();
    }

    private void loadOrder() {
        // Shown again on every call because an earlier success hid it.
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", orderNo);
        executeRequest(Api.MALL_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                ResultObjectData<GoodsOrder> result = new ResultObjectData<>(data);
                // A reply that arrives but reports failure is handled the same way as a network
                // failure.
                if (!result.isSucess()) {
                    tip_info.setLoadError();
                    return;
                }
                tip_info.setVisibility(View.GONE);
                GoodsOrder order = result.getResultData(GoodsOrder.class);
                setText(R.id.tv_invoice_title, "发票抬头：" + order.getReceiverName());
                setText(R.id.tv_invoice_content, "开票内容：" + order.getGoodsName() + " × " + order.getGoodsAmount());
                // Multiplication binds before string concatenation, so the total is computed
                // first: a deduction price of 30 with an amount of 2 shows 60 before "元".
                setText(R.id.tv_invoice_money, "开票金额：" + order.getDeductionPrice() * order.getGoodsAmount() + "元");
                setText(R.id.tv_order_no, "订单编号：" + order.getOrderNo());
                setText(R.id.tv_order_time, "下单时间：" + order.getOrderTime());
                // Receiver name and phone share the first line, and the address goes on a second
                // line.
                setText(R.id.tv_receiver, "寄送至：" + order.getReceiverName() + " " + order.getReceiverPhone() + "\n" + order.getReceiverAddress());
            }

            @Override public void onFailure(String message) {
                tip_info.setLoadError();
            }
        });
    }

    /**
     * Assumes the id names a TextView in this layout; any other view type throws on the cast.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
