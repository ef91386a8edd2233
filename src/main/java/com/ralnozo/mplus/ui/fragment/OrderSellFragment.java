/*
 * Paged list of the member's snack orders, built on SlideFrgment. LoadData fetches page pageNo of
 * SELL_ORDER_LIST, clears the list on page 1, appends, shows an empty note, and marks the end on
 * the last page. A pending order ("1000") opens ConfirmSellOrderActivity for a result, and any
 * other order opens its details. A long press asks before deleting through DELETE_ORDER. A
 * RESULT_OK from confirming refreshes the list.
 */
package com.ralnozo.mplus.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.base.SlideFrgment;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.ui.activity.ConfirmSellOrderActivity;
import com.ralnozo.mplus.ui.activity.MineOrderSellDetailActivity;
import com.ralnozo.mplus.util.DialogHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * "我的订单"的卖品订单页：待支付的去确认支付，其余看详情，长按删除。
 */
public class OrderSellFragment extends SlideFrgment<SellOrder> {
    /** MineOrderListActivity 把所有 onActivityResult 转给本页。 */
    private static final int REQUEST_CONFIRM = 21;

    @Override public int getItemLayoutID() {
        return R.layout.item_sell_order;
    }

    /**
     * totalPrice is in cents: 3550 gives 35.5 and the text "35.5元".
     */
    @Override public void BindItemData(View converView, SellOrder data, int position) {
        ((TextView) converView.findViewById(R.id.tv_cinema)).setText(data.cinemaName);
        ((TextView) converView.findViewById(R.id.tv_state)).setText(stateName(data.orderState));
        ((TextView) converView.findViewById(R.id.tv_time)).setText("下单时间：" + data.createTime);
        ((TextView) converView.findViewById(R.id.tv_order_no)).setText("订单号：" + data.orderCode);
        ((TextView) converView.findViewById(R.id.tv_price)).setText(data.totalPrice / 100.0 + "元");
    }

    /**
     * "1000" maps to pending, "1001" or "6" to paid, "1002" to failed, and any other value, null
     * included, to "查看订单"; constant.equals keeps null from throwing.
     */
    private static String stateName(String state) {
        if ("1000".equals(state)) {
            return "待支付";
        } else if ("1001".equals(state) || "6".equals(state)) {
            return "已支付";
        } else if ("1002".equals(state)) {
            return "下单失败";
        }
        return "查看订单";
    }

    /**
     * Left empty; loading goes through LoadData instead.
     */
    @Override protected void initData() {
    }

    @Override public void LoadData() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        // pageNo belongs to the base class and is sent as a string.
        params.put("pageNo", pageNo + "");
        executeRequest(Api.SELL_ORDER_LIST, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                ResultPageArrayData<SellOrder> result = new ResultPageArrayData<>(data);
                // An unsuccessful result leaves pageNo unchanged, so a retry asks for the same
                // page again.
                if (!result.isSucess()) {
                    setLoadError(null);
                    return;
                }
                // Page 1 replaces instead of appending. Clearing happens only after a good
                // response, so old rows stay when a refresh fails.
                if (pageNo == 1) {
                    clearData();
                }
                // Raised before the rows are added: after page 1 loads, pageNo is 2 for the next
                // request.
                pageNo++;
                addData(result.getResultData(SellOrder.class, "orders"));
                // Checked after adding, so the empty note shows only when the whole list has no
                // rows.
                if (getData().isEmpty()) {
                    setEmpty("还没有卖品订单");
                }
                // The last page calls LoadAll to end paging; any other page calls stopLoadData to
                // end this round.
                if (result.isLast()) {
                    LoadAll();
                } else {
                    stopLoadData();
                }
            }

            @Override public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SellOrder order = getData().get(position);
        Intent intent;
        if ("1000".equals(order.orderState)) {
            intent = new Intent(mContext, ConfirmSellOrderActivity.class);
            intent.putExtra("orderId", order.orderId);
            intent.putExtra("type", ConfirmSellOrderActivity.FROM_TYPE.FROM_LIST);
            // Started through the host activity, so request code 21 comes back unchanged and the
            // check in onActivityResult below matches.
            getActivity().startActivityForResult(intent, REQUEST_CONFIRM);
        } else {
            intent = new Intent(mContext, MineOrderSellDetailActivity.class);
            // The order travels as an intent extra, so SellOrder must be Serializable or
            // Parcelable.
            intent.putExtra("order", order);
            startActivity(intent);
        }
    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final SellOrder order = getData().get(position);
        // "否" has no listener and only closes the dialog; "是" runs the delete.
        DialogHelp.getConfirmDialog(mContext, "提醒", "您是否删除订单", "否", "是", null, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                deleteOrder(order);
            }
        }).create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void deleteOrder(final SellOrder order) {
        ((BaseActivity) mContext).showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderId", order.orderId);
        executeRequest(Api.DELETE_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                ((BaseActivity) mContext).dismissDialog();
                // The row is removed only after the server accepts the delete; on failure the
                // dialog closes and the row stays.
                reMoveData(order);
            }

            @Override public void onFailure(String message) {
                ((BaseActivity) mContext).dismissDialog();
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the confirm screen reloads; other request codes and results are
        // ignored here.
        if (requestCode == REQUEST_CONFIRM && resultCode == Activity.RESULT_OK) {
            Refresh();
        }
    }
}
