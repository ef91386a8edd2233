/*
 * Lists the member's vouchers for the current cinema one page at a time, optionally scoped to an
 * order, and lets the user pick one. LoadData sends the global cinema and member codes, pageNo,
 * the optional orderNo and the fragment tag as voucherType. Its success callback clears the list
 * on page 1, appends the page, and either marks everything loaded or advances pageNo. BindItemData
 * styles each card by voucher type and ticks the card whose code equals VoucherCode, but only
 * while a listener is registered. onItemClick moves that selection, redraws the list and hands the
 * coupon to the listener; setOrderNo and setPageNo must be called before a load, because LoadData
 * reads them.
 */
package com.ralnozo.mplus.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideFrgment;
import com.ralnozo.mplus.bean.Coupon;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.PopupWindowHelper;

import java.util.HashMap;
import java.util.Map;

public class MoneyCouponFragment extends SlideFrgment<Coupon> {

    /**
     * Code of the currently selected voucher; while it is null no card matches, so no tick is
     * shown.
     */
    private String VoucherCode;
    /**
     * When non-null it is sent as orderNo, which narrows the request to vouchers for that order.
     */
    private String orderNo;


    @Override
    public int getItemLayoutID() {
        return R.layout.item_coupon;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        super.initViewsAndEvents(savedInstanceState);
        // A transparent 10dp divider turns the plain list into separated cards on a transparent
        // background.
        getListView().setDivider(new ColorDrawable(0));
        getListView().setDividerHeight(DensityUtil.dip2px(mContext, 10));
        getListView().setBackgroundColor(0);
    }

    @Override
    public boolean IsSlide() {
        return false;
    }

    @Override
    public boolean IsLoadData() {
        return true;
    }

    @Override
    public void BindItemData(View converView, final Coupon data, int position) {
        final Coupon coupon = getData().get(position);
        TextView tv_coupon_name = (TextView) converView.findViewById(R.id.tv_coupon_name);
        TextView tv_des = (TextView) converView.findViewById(R.id.tv_des);
        TextView tv_coupon_instruction_1 = (TextView) converView.findViewById(R.id.tv_coupon_instruction_1);
        TextView tv_coupon_instruction_2 = (TextView) converView.findViewById(R.id.tv_coupon_instruction_2);
        TextView tv_coupon_instruction_3 = (TextView) converView.findViewById(R.id.tv_coupon_instruction_3);
        TextView tv_coupon_price_tag = (TextView) converView.findViewById(R.id.tv_coupon_price_tag);
        TextView tv_coupon_price = (TextView) converView.findViewById(R.id.tv_coupon_price);
        TextView tv_dui = (TextView) converView.findViewById(R.id.tv_dui);
        LinearLayout layout = (LinearLayout) converView.findViewById(R.id.ll_item_root);

        ImageView view = (ImageView) converView.findViewById(R.id.iv_coupon_expired_tag);

        ImageView iv_isSelect = (ImageView) converView.findViewById(R.id.iv_isSelect);

        // The tick appears only in picking mode, when a listener is registered, and only on the
        // card whose code equals VoucherCode.
        if (data.getVoucherCode().equals(VoucherCode) && listener != null) {
            iv_isSelect.setVisibility(View.VISIBLE);
        } else {
            iv_isSelect.setVisibility(View.GONE);
        }


        // Type "1" gets a red card with the "折" tag after the par value (par 8 shows "8" and "折"),
        // type "0" gets an orange card with the par value, and any other type gets a blue card
        // with the price hidden and tv_dui shown.
        int bgId;
        if (data.getVoucherType().equals("1")) {
            bgId = R.drawable.coupon_bottom_red;
            tv_coupon_price_tag.setVisibility(View.VISIBLE);
            tv_coupon_price_tag.setText("折");
            tv_coupon_price.setText(data.getVoucherPar()+"");
            tv_dui.setVisibility(View.GONE);
            tv_coupon_price.setVisibility(View.VISIBLE);
            iv_isSelect.setImageResource(R.drawable.coupon_select_zhe);
            tv_coupon_price_tag.setTextColor(0xffffac0e);
            tv_coupon_price.setTextColor(0xffffac0e);

        } else if (data.getVoucherType().equals("0")) {
            bgId = R.drawable.coupon_bottom_orange;
            tv_coupon_price.setText(data.getVoucherPar());
            tv_dui.setVisibility(View.GONE);
            tv_coupon_price_tag.setVisibility(View.VISIBLE);
            tv_coupon_price.setVisibility(View.VISIBLE);
            iv_isSelect.setImageResource(R.drawable.coupon_select_dai);
            tv_coupon_price_tag.setTextColor(0xffff7729);
            tv_coupon_price.setTextColor(0xffff7729);
        } else {
            bgId = R.drawable.coupon_bottom_blue;
            tv_coupon_price.setText(data.getVoucherPar());
            tv_dui.setVisibility(View.VISIBLE);
            tv_coupon_price_tag.setVisibility(View.GONE);
            tv_coupon_price.setVisibility(View.GONE);
            iv_isSelect.setImageResource(R.drawable.coupon_select_dui);
        }

        tv_des.setBackgroundResource(bgId);

        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // the 10dp padding is applied after the background.
        tv_des.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));

        // Tapping the description opens a detail dialog with the comments, the validity range and
        // the name plus "详情", and hides the dialog's purchase button.
        tv_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    Dialog dialog = PopupWindowHelper.showDialog(mContext, R.layout.pop_card_detail);
                    final TextView tv_card_desc = (TextView) dialog.findViewById(R.id.tv_card_desc);
                    TextView tv_card_name = (TextView) dialog.findViewById(R.id.tv_card_name);
                    dialog.findViewById(R.id.tv_buy_card_purchase2).setVisibility(View.GONE);
                    tv_card_desc.setText(data.getVoucherComments() + "\n有效期：" + data.getStartTime() + "至"
                            + data.getEndTime());
                    tv_card_name.setText(data.getVoucherName() + "详情");
                    TextView tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
                    tv_hint.setPadding(0, 0, 0, DensityUtils.dp2px(10));
                    tv_hint.setText("本券为原价基础上优惠抵扣");
                    dialog.show();
                }
            }
        });

        tv_coupon_name.setText(data.getVoucherName());
        tv_coupon_instruction_1.setText(data.getVoucherComments());
        tv_coupon_instruction_2.setText("数据待确定");
        tv_coupon_instruction_2.setVisibility(View.GONE);

        // The validity period is shown as start time, "至", end time.
        tv_coupon_instruction_3.setText(data.getStartTime() + "至"
                + data.getEndTime());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void LoadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("pageNo", pageNo + "");
        if (orderNo != null) {
            params.put("orderNo", orderNo);
        }
        // The fragment's tag is sent as voucherType, so each instance added with a different tag
        // lists a different kind of voucher.
        params.put("voucherType", getTag());
        executeRequest(Api.VOUCHER_BYMEMBER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                ResultPageArrayData<Coupon> resultPageArrayData = new ResultPageArrayData<Coupon>(data);
                if (resultPageArrayData.isSucess()) {
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNo == 1) {
                        clearData();
                    }
                    addData(resultPageArrayData.getResultData(Coupon.class, "vouchers"));
                    // The empty image is checked after appending, so it appears only when the
                    // whole list is still empty.
                    if (getData().size() == 0) {
                        setEmpty(R.drawable.coupo_empty);
                    }
                    // pageNo advances only while more pages remain; after a non-last page 1 it
                    // becomes 2, so the next load asks for page 2.
                    if (resultPageArrayData.isLast()) {
                        LoadAll();
                    } else {
                        stopLoadData();
                        pageNo++;
                    }
                } else {
                    // A response flagged as unsuccessful is handled the same way as a network
                    // failure.
                    setLoadError(null);
                }
            }

            @Override
            public void onFailure(String message) {
                setLoadError(null);
            }
        });

    }

    /**
     * Setting this to 1 restarts paging, and the next successful load then clears the old list.
     */
    public void setPageNo(int page) {
        this.pageNo = page;
    }

    public void setVoucherCode(String voucherCode) {
        VoucherCode = voucherCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection changes, and the list redraws, only when a different coupon is tapped; the
        // listener is called even when the same coupon is tapped again.
        if (!getData().get(position).getVoucherCode().equals(VoucherCode)) {
            VoucherCode = getData().get(position).getVoucherCode();
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onClick(getData().get(position));
        }
    }

    /**
     * Registering a listener switches the list into picking mode, which shows the selection tick.
     */
    OnClickListener listener;

    public interface OnClickListener {
        void onClick(Coupon coupon);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
