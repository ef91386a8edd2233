/*
 * Shows the screen after a goods order is paid. The order arrives as the serializable "order"
 * extra, and its delivery flag decides whether the exchange code text and QR image are shown. The
 * first page of the cinema's mall goods is then fetched, and up to six of them are offered in a
 * grid. goodsOrder must be set by getBundleExtras before initViewsAndEvents reads it. mData is
 * filled by the request callback and read by the grid's click listener, so a grid position is an
 * index into it. The right title button opens the exchange record list.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.ui.adapter.GoodsAdapter;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPaySuccessActivity extends BaseActivity {
    @InjectView(R.id.iv_code)
    ImageView iv_code;
    @InjectView(R.id.tv_exchange_code)
    TextView tv_exchange_code;

    GoodsOrder goodsOrder;
    @Override protected int getLayoutView() {
        return R.layout.activity_goods_paysuccess;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        goodsOrder = (GoodsOrder) extras.getSerializable("order");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("支付成功");
        // Delivery "0" shows the code text and QR image, and "1" hides both; any other value
        // leaves the layout's own visibility.
        if("0".equals(goodsOrder.getGoodsDelivery())){
            iv_code.setVisibility(View.VISIBLE);
            tv_exchange_code.setVisibility(View.VISIBLE);
            tv_exchange_code.setText("商品兑换码:"+goodsOrder.getOrderNo());
        }else if("1".equals(goodsOrder.getGoodsDelivery())){
            tv_exchange_code.setVisibility(View.GONE);
            iv_code.setVisibility(View.GONE);
        }
        // The QR is built from the order number whichever branch ran; a null bitmap leaves the
        // image view as it was.
        Bitmap qrBitmap = CommonUtils.create2QR(goodsOrder.getOrderNo());
        if(qrBitmap != null){
            iv_code.setImageBitmap(qrBitmap);
        }
    }

    @Override protected void initData() {
        loadGoodsData();
    }


    @InjectView(R.id.gv_goods) GridView mGridView;

    List<GoodsInfo> mData = new ArrayList<>();

    private void loadGoodsData() {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("pageNo", "1");
        executeRequest(Api.MALL_GOODLIST, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String resultCode = jo.getString("resultCode");
                    // Any other result code, or a JSONException, leaves the grid empty with
                    // nothing shown to the user.
                    if (resultCode.equals("0")) {
                        JSONObject resultData = jo.getJSONObject("resultData");
                        resultData.getBoolean("hasNext");
                        JSONArray goodsJsonArray = resultData.getJSONArray("goods");
                        // show at most six recommended goods
                        for (int i = 0; i < goodsJsonArray.length() && i < 6; i++) {
                            // Each entry is parsed on its own with Gson; with 10 goods returned, i
                            // stops at 6, so entries 0 to 5 are kept.
                            GoodsInfo good = new Gson().fromJson(goodsJsonArray.get(i).toString(), GoodsInfo.class);
                            mData.add(good);
                        }
                        mGridView.setAdapter(new GoodsAdapter(mContext, mData));
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                UIHelper.toGoodsDetailActivity(GoodsPaySuccessActivity.this, mData.get(position));
                            }
                        });
                        mGridView.setFocusable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request also leaves the grid empty.
            @Override public void onFailure(String data) {

            }
        });
    }

    @OnClick(R.id.tv_right) public void toOrderList(){
        startActivity(GoodsRecordActivity.class);
    }

}
