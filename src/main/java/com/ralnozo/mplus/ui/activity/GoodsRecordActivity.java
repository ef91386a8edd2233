/*
 * Lists the signed-in member's mall exchange records page by page on top of SlideActivity.
 * SlideActivity owns the list data and load states, which LoadData drives through clearData,
 * addData, setEmpty, LoadAll, stopLoadData and setLoadError. LoadData sends a logged-out user to
 * the login screen; otherwise it requests page pageNo for the current cinema and member. Tapping a
 * record opens one of two order detail screens chosen by its delivery flag. onRestart closes the
 * screen if the user is still logged out, or reloads when the list is empty.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseViewHolder;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class GoodsRecordActivity extends SlideActivity<GoodsInfo> {
    /**
     * Next page to request; it starts at 1 and only grows after a successful response, so a failed
     * load asks for the same page again.
     */
    private int pageNo = 1;

    @Override protected void initData() {
        setTitleName("兑换记录");
    }

    @Override public boolean IsLoadData() {
        return false;
    }

    @Override public int getItemLayoutID() {
        return R.layout.item_mine_order;
    }

    @Override public void BindItemData(View converView, GoodsInfo data, int position) {
        ViewHolder vh;
        // The holder is created once per row view and kept in its tag, so recycled rows skip the
        // view lookups.
        if (converView.getTag() == null) {
            vh = new ViewHolder(converView);
            converView.setTag(vh);
        } else {
            vh = (ViewHolder) converView.getTag();
        }
        // A goods name "Cup" with sale count 2 shows "Cup 2件".
        vh.tv_discount_name.setText(data.getGoodsName() + " " + data.getSaleCount() + "件");
        vh.tv_discount_address.setText(data.getSaleTime());
        vh.tv_discount_price.setText("订单编号：" + data.getOrderCode());
        vh.tv_discount_discount.setText( data.getTotalPrice()+"积分");
        ImageLoader.getInstance()
                   .displayImage(ImageLoaderHelper.getImageUrl(data.getGoodsImg()), vh.iv_img);
    }

    @Override public void LoadData() {
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(this, 3);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cinemaCode", GloableParams.cinema_code);
            params.put("memberCode", GloableParams.getMemberCode());
            params.put("pageNo", pageNo + "");
            executeRequest(Api.MALL_EXCHANGERECORDER, params, new CallbackListener() {
                @Override public void onSuccess(String data) {
                    ResultPageArrayData<GoodsInfo> result = new ResultPageArrayData<>(data);
                    if (result.isSucess()) {
                        // Clearing only on page 1 makes a first load replace old rows, while later
                        // pages append.
                        if (pageNo == 1) clearData();
                        pageNo++;
                        addData(result.getResultData(GoodsInfo.class,"Records"));

                        // The empty message is set only when the list is still empty after this
                        // page is added.
                        if (getData().size() == 0) setEmpty("还没有兑换记录");
                        if (result.isLast()) {
                            LoadAll();
                        } else {
                            stopLoadData();
                        }
                    } else {
                        // A response that parses but is not successful, and a network failure, go
                        // to two different setLoadError overloads.
                        setLoadError(null);
                    }
                }

                @Override public void onFailure(String errorString) {
                    setLoadError();
                }
            });
        }
    }


    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodsInfo g = getData().get(position);
        // Delivery "1" opens MineOrderGoodsDetailActivity2 and any other value opens
        // MineOrderGoodsDetailActivity; both get the order code as "orderNo".
        startActivity(new android.content.Intent(mContext, "1".equals(g.getGoodsdelivery()) ? MineOrderGoodsDetailActivity2.class : MineOrderGoodsDetailActivity.class).putExtra("orderNo", g.getOrderCode()));
    }

    @Override public void deleteItem(int position) {
        ToastUtil.show("缺少相应接口");
    }


    @Override protected void onRestart() {
        super.onRestart();
        // On return, for example from the login screen, a still-missing user closes this screen,
        // and a logged-in user with no rows triggers a load.
        if (GloableParams.user == null) {
            finish();
        } else if (getData().size() == 0) {
            LoadData();
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_img)         ImageView iv_img;
        @InjectView(R.id.tv_discount_name) TextView tv_discount_name;
        @InjectView(R.id.tv_discount_distance) TextView tv_discount_distance;
        @InjectView(R.id.tv_discount_address) TextView tv_discount_address;
        @InjectView(R.id.iv_right)            ImageView iv_right;
        @InjectView(R.id.tv_discount_price)   TextView tv_discount_price;
        @InjectView(R.id.tv_discount_discount) TextView tv_discount_discount;

        public ViewHolder(View itemView) {
            super(itemView);
            // hide the parts of the shared item layout that records don't use
            tv_discount_distance.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        }
    }
}
