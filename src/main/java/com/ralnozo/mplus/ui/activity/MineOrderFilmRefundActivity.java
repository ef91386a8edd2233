/*
 * Shows a film order whose refund has been requested, reloading the order from the server before
 * display. initData takes the order passed in the launching Intent, and getData uses its order
 * number to request Api.TRADE_ORDER. On a successful result the response replaces filmOrder, the
 * scroll container is revealed and setData fills the injected views. filmOrder is the state shared
 * by the callback and setData, so setData runs only after the response has been assigned. While
 * the request is pending, or after it fails, the content stays hidden.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.ResultObjectData;

import java.util.HashMap;
import java.util.Map;

public class MineOrderFilmRefundActivity extends BaseActivity {

    /**
     * Each annotated field is assigned directly by the injector from the matching id, so the
     * fields cannot be private.
     */
    @InjectView(R.id.tv_filmName)
    TextView tv_filmName;
    @InjectView(R.id.tv_cinemaName)
    TextView tv_cinemaName;
    @InjectView(R.id.tv_seatInfo)
    TextView tv_seatInfo;
    @InjectView(R.id.tv_orderTime)
    TextView tv_orderTime;
    @InjectView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @InjectView(R.id.tv_orderPrice)
    TextView tv_orderPrice;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_showTime)
    TextView tv_showTime;
    @InjectView(R.id.tv_actualPrice)
    TextView tv_actualPrice;
    @InjectView(R.id.tv_payType)
    TextView tv_payType;
    @InjectView(R.id.tv_backTime)
    TextView tv_backTime;
    @InjectView(R.id.tv_filmType)
    TextView tv_filmType;
    @InjectView(R.id.tv_mssage1_title)
    TextView tv_mssage1_title;
    @InjectView(R.id.tv_mssage2_title)
    TextView tv_mssage2_title;
    @InjectView(R.id.tv_mssage3_title)
    TextView tv_mssage3_title;
    @InjectView(R.id.tv_message1_content)
    TextView tv_message1_content;
    @InjectView(R.id.tv_message2_content)
    TextView tv_message2_content;
    @InjectView(R.id.tv_message3_content)
    TextView tv_message3_content;
    @InjectView(R.id.ll_refund_success)
    View ll_refund_success;
    @InjectView(R.id.ll_refund_fail)
    View ll_refund_fail;

    /**
     * Holds the order taken from the Intent until a successful response replaces it.
     */
    FilmOrder filmOrder;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_order_film_refund_result;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("订单详情");
    }

    @Override
    protected void initData() {
        // The extra under key "filmorder" is cast to FilmOrder. It must be read before getData,
        // which takes its order number.
        filmOrder = (FilmOrder) getIntent().getExtras().getSerializable("filmorder");
        getData();
    }

    private void setData() {
        tv_filmName.setText(filmOrder.getFilmName());
        // The sight value is wrapped in parentheses, so IMAX shows as (IMAX).
        tv_filmType.setText("(" + filmOrder.getFilmSight() + ")");
        tv_cinemaName.setText(filmOrder.getCinemaName());
        // Hall name and seat info are joined by one space.
        tv_seatInfo.setText(filmOrder.getHallName() + " " + filmOrder.getSeatInfo());
        tv_showTime.setText(filmOrder.getShowTime());

        tv_orderTime.setText("下单时间：" + filmOrder.getOrderTime());
        tv_orderNo.setText("订单号：" + filmOrder.getOrderNo());
        // The same getActualPriceShow value is used twice: here with a 元 suffix, and below with a
        // ￥ prefix.
        tv_orderPrice.setText(filmOrder.getActualPriceShow() + "元");
        tv_count.setText(filmOrder.getFilmCount());

        tv_backTime.setText("申请退款时间：" + filmOrder.getApplyRefundTime());
        tv_actualPrice.setText("￥" + filmOrder.getActualPriceShow());
        // payType is compared as a string. A null value or any code other than "2" or "3" falls
        // through to 其它.
        if ("2".equals(filmOrder.getPayType())) {// 支付宝
            tv_payType.setText("支付宝");
        } else if ("3".equals(filmOrder.getPayType())) {// 微信
            tv_payType.setText("微信");
        } else {
            tv_payType.setText("其它");
        }

        // The first refund entry fills message block 1 whatever the order state is. A null or
        // empty list leaves the layout's own text.
        if (filmOrder.getRefundDesc() != null && filmOrder.getRefundDesc().size() > 0) {
            tv_mssage1_title.setText(filmOrder.getRefundDesc().get(0).getTitle());
            tv_message1_content.setText(filmOrder.getRefundDesc().get(0).getDesc());
        }

        // The second entry goes to block 3 with the success block shown, or to block 2 with the
        // failure block shown. Any other state ignores the entry and leaves both blocks at their
        // layout visibility. Entries after index 1 are never displayed.
        if (filmOrder.getRefundDesc() != null && filmOrder.getRefundDesc().size() > 1) {

            if ("1302".equals(filmOrder.getOrderState())) {// 已退款
                ll_refund_fail.setVisibility(View.GONE);
                ll_refund_success.setVisibility(View.VISIBLE);
                tv_mssage3_title.setText(filmOrder.getRefundDesc().get(1).getTitle());
                tv_message3_content.setText(filmOrder.getRefundDesc().get(1).getDesc());
            } else if ("1305".equals(filmOrder.getOrderState())) { // 退款失败
                ll_refund_fail.setVisibility(View.VISIBLE);
                ll_refund_success.setVisibility(View.GONE);
                tv_mssage2_title.setText(filmOrder.getRefundDesc().get(1).getTitle());
                tv_message2_content.setText(filmOrder.getRefundDesc().get(1).getDesc());
            }
        }
    }

    /*
     * 获取数据
     */
    private void getData() {
        // The scroll container stays hidden until onSuccess gets a successful result, so the empty
        // views are never shown.
        showProgressDialog();
        findViewById(R.id.sv).setVisibility(View.GONE);

        Map<String, String> params = new HashMap<String, String>();
        // The request is keyed by the cinema code, the current member code and the order number
        // taken from the Intent's order.
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());

        params.put("orderNo", filmOrder.getOrderNo());

        executeRequest(Api.TRADE_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The dialog is closed before parsing, so it goes away in every outcome. An
                // unsuccessful result leaves the content hidden and shows no message.
                dismissDialog();
                ResultObjectData<FilmOrder> resultObjectData = new ResultObjectData<FilmOrder>(data);
                if (resultObjectData.isSucess()) {
                    // This overwrites the Intent's order, so setData shows the server's values.
                    filmOrder = resultObjectData.getResultData(FilmOrder.class);
                    findViewById(R.id.sv).setVisibility(View.VISIBLE);
                    setData();
                } 
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });

    }
}
