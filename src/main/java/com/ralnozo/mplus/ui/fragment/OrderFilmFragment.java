/*
 * Shows the member's film orders one page at a time and sends each tap to a screen chosen by the
 * order state. LoadData fetches TRADE_ORDERS, and the static isRefrsh flag lets other classes
 * request a reload on the next onResume; every response that reaches onSuccess clears the flag.
 * BindItemData draws each row through setOrderState. For an order awaiting payment ("1000") it
 * also runs a countdown, and one second after the countdown ends the row is removed. A long press
 * offers cancel for pending orders and delete for all others, and each action removes the row once
 * the server call succeeds. An event-bus refresh carrying 1 reloads the list from page 1.
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.base.SlideFrgment;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.MineOrderFilmDetailActivity;
import com.ralnozo.mplus.ui.activity.MineOrderFilmRefundActivity;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.countdownview.CountdownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFilmFragment extends SlideFrgment<FilmOrder> {

    /**
     * This flag is static and public, so every instance shares it and any class can set it to make
     * the next onResume reload the list.
     */
    public static boolean isRefrsh = false;

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_order;
    }

    @Override
    public void BindItemData(View converView, final FilmOrder data, int position) {
        ImageView iv_img = (ImageView) converView.findViewById(R.id.iv_img);
        ImageView iv_flag = (ImageView) converView.findViewById(R.id.iv_flag);
        ImageView iv_right = (ImageView) converView.findViewById(R.id.iv_right);
        TextView tv_refound = (TextView) converView.findViewById(R.id.tv_refound);
        TextView tv_discount_name = (TextView) converView.findViewById(R.id.tv_discount_name);
        TextView tv_discount_address = (TextView) converView.findViewById(R.id.tv_discount_address);
        TextView tv_discount_price = (TextView) converView.findViewById(R.id.tv_discount_price);
        TextView tv_discount_discount = (TextView) converView.findViewById(R.id.tv_discount_discount);
        TextView tv_error = (TextView) converView.findViewById(R.id.tv_error);
        TextView tv_discount_distance = (TextView) converView.findViewById(R.id.tv_discount_distance);
        final CountdownView cv_time = (CountdownView) converView.findViewById(R.id.cv_time);
        View ll_time = converView.findViewById(R.id.ll_time);

        tv_discount_name.setText(data.getFilmName());
        // The poster field is split on commas and only the first entry is loaded; a value with no
        // comma is used whole.
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(data.getFilmPoster().split(",")[0]), iv_img);

        tv_discount_address.setText(data.getOrderTime());

        tv_discount_price.setText("数量：" + data.getFilmCount());
        tv_discount_discount.setText(data.getOrderPriceShow() + "元");

        // The label is first reset to the default blue style, so setOrderState only has to
        // override what a given state needs, and states that set no colour keep this style.
        tv_discount_distance.setTextColor(getContext().getResources().getColor(R.color.blue));
        tv_discount_distance.setBackgroundResource(R.drawable.rect_global);
        // A showState of "0" gets a label for its order state; any other value gets a gray "查看订单"
        // label and the end flag.
        if ("0".equals(data.getShowState())) {
            setOrderState(data, tv_discount_distance, tv_error, iv_flag, iv_right);
        } else {
            tv_discount_distance.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_discount_distance.setBackgroundResource(R.drawable.rect_gray);
            tv_discount_distance.setText("查看订单");
            tv_error.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_flag.setVisibility(View.VISIBLE);
            iv_flag.setImageResource(R.drawable.flag_end);
        }

        // The refund marker appears only when refundStatus is "1".
        if ("1".equals(data.getRefundStatus())) {
            tv_refound.setVisibility(View.VISIBLE);
        } else {
            tv_refound.setVisibility(View.GONE);
        }

        // 待支付订单倒计时结束后从列表移除
        if (data.getOrderState().equals("1000")) {
            ll_time.setVisibility(View.VISIBLE);
            cv_time.start(data.getOrderTimeOut());
            cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Removal waits one second after the countdown reaches zero, so the finished
                    // countdown stays visible briefly before the row goes.
                    cv_time.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reMoveData(data);
                        }
                    }, 1000);
                }
            });
        } else {
            ll_time.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload on resume picks up changes that another screen signalled through isRefrsh while
        // this one was hidden.
        if (isRefrsh) {
            Refresh();
        }
    }

    @Override
    public void LoadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("pageNo", pageNo + "");
        executeRequest(Api.TRADE_ORDERS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The flag is cleared as soon as any response arrives, even one flagged as
                // unsuccessful, so a failed reload is not retried on the next resume.
                isRefrsh = false;
                ResultPageArrayData<FilmOrder> resultPageArrayData = new ResultPageArrayData<FilmOrder>(data);

                List<FilmOrder> filmOrders = resultPageArrayData.getResultData(FilmOrder.class, "orders");

                if (resultPageArrayData.isSucess()) {
                    if (pageNo == 1) {
                        clearData();
                    }
                    // pageNo is incremented on every successful page, including the last one;
                    // after page 1 succeeds it is 2.
                    pageNo++;
                    addData(filmOrders);
                    if (resultPageArrayData.isLast()) {
                        LoadAll();
                    } else {
                        stopLoadData();
                    }
                } else {
                    setLoadError(null);
                }
            }

            @Override
            public void onFailure(String message) {
                setLoadError(null);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilmOrder filmOrder = getData().get(position);
        // "1000" opens order confirmation with FROM_ORDER; "1001" to "1004" and "1102" open the
        // detail screen; "1005", "1006", "1101", "1302" and "1305" open the refund screen; any
        // other state does nothing.
        switch (filmOrder.getOrderState()) {
            case "1000":
                UIHelper.toConfirmOrderActivity(getActivity(), filmOrder.getOrderNo(), Constants.FROM_ORDER);
                break;
            case "1001":
            case "1002":
            case "1003":
            case "1004":
            case "1102": {
                Intent intent = new Intent(mContext, MineOrderFilmDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole order is passed as a Serializable extra under "filmorder".
                bundle.putSerializable("filmorder", filmOrder);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case "1005":
            case "1006":
            case "1101":
            case "1302":
            case "1305": {
                Intent intent = new Intent(mContext, MineOrderFilmRefundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("filmorder", filmOrder);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Each call resets the row first: the error text and flag are hidden and the arrow is shown.
     * The state then sets the label and colours. "1102" and "1305" show the refund reason, "1302"
     * shows the back flag and hides the arrow, "1003" sets no label, and an unlisted code shows
     * "未知状态".
     */
    private void setOrderState(FilmOrder order, TextView tv, TextView tv_error, ImageView iv_flag, ImageView iv_right) {
        String str = null;
        tv_error.setVisibility(View.GONE);
        iv_flag.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        switch (order.getOrderState()) {
            case "1000": //待支付
                str = "待支付";
                tv.setTextColor(mContext.getResources().getColor(R.color.orange));
                tv.setBackgroundResource(R.drawable.rect_orange);
                break;
            case "1001": //已支付
                str = "已支付";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_blue);
                break;
            case "1002":  //下单失败
                str = "下单失败";
                tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                tv.setBackgroundResource(R.drawable.rect_gray);
                break;
            case "1003":
                break;
            case "1004": //已完成
                str = "已完成";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                break;
            case "1005":
                str = "申请退单";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                break;
            case "1006":
                str = "退单确认";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                break;
            case "1101":
                str = "退单成功";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                break;
            case "1102":
                str = "系统异常,人工处理中";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                tv_error.setText(order.getRefundReason());
                tv_error.setVisibility(View.VISIBLE);
                break;
            case "1302":
                str = "退票成功";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                iv_flag.setVisibility(View.VISIBLE);
                iv_flag.setImageResource(R.drawable.flag_back);
                iv_right.setVisibility(View.GONE);
                break;
            case "1305":
                str = "退票失败";
                tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv.setBackgroundResource(R.drawable.rect_global);
                tv_error.setText(order.getRefundReason());
                tv_error.setVisibility(View.VISIBLE);
                break;
            default:
                str = "未知状态";
                break;
        }
        // str stays null for "1003", so that state's label is set to empty text.
        tv.setText(str);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final FilmOrder filmOrder = getData().get(position);
        // Only orders awaiting payment can be cancelled; every other state offers deletion
        // instead.
        if ("1000".equals(filmOrder.getOrderState())) {
//            取消订单
            DialogHelp.getConfirmDialog(mContext, "提醒", "您是否取消订单", "否", "是", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelOrder(filmOrder);
                }
            }).create().show();
        } else {
//            删除订单
            DialogHelp.getConfirmDialog(mContext, "提醒", "您是否删除订单", "否", "是", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteOrder(filmOrder);
                }
            }).create().show();
        }
        // Returning true consumes the long press, so the normal item click that would open another
        // screen does not also fire.
        return true;
    }

    /**
     * The context is cast to BaseActivity to show the progress dialog, so this fragment must be
     * hosted by one. On success the row is removed locally without reading the response body. The
     * dialog is dismissed whether the call succeeds or fails.
     */
    public void cancelOrder(final FilmOrder filmOrder) {
        ((BaseActivity) mContext).showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", filmOrder.getOrderNo());
        executeRequest(Api.TRADE_CANCEL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The row is removed as soon as the request succeeds; the response body is not
                // checked.
                reMoveData(filmOrder);
                ((BaseActivity) mContext).dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                ((BaseActivity) mContext).dismissDialog();
            }
        });
    }

    /**
     * This follows the same flow as cancelOrder, against TRADE_DELETE: a progress dialog, local
     * removal of the row on success, and dismissal of the dialog on either outcome.
     */
    public void deleteOrder(final FilmOrder filmOrder) {
        ((BaseActivity) mContext).showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", filmOrder.getOrderNo());
        executeRequest(Api.TRADE_DELETE, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                reMoveData(filmOrder);
                ((BaseActivity) mContext).dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                ((BaseActivity) mContext).dismissDialog();
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes the fragment to the event bus, which is how onEventComming
        // receives refresh events.
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Only a refresh event whose data is the Integer 1 reloads; pageNo is reset first, so the
        // page-1 response clears the old list before adding.
        if (eventCenter.getEventCode() == Constants.EVENT_REFRESH) {
            int tag = (Integer) eventCenter.getData();
            if (tag == 1) {
                pageNo = 1;
                LoadData();
            }
        }
    }
}
