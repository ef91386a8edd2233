/*
 * Shows a mall goods order's detail together with a QR code for its order number. initData calls
 * getData, which requests Api.MALL_ORDER for the order number passed as the "orderNo" Intent
 * extra. On a successful result the parsed GoodsOrder is stored, the scroll container is revealed
 * and setData fills the views. iv_code is written twice per load. setData draws a QR from a JSON
 * payload, then onSuccess replaces it with the create2QR bitmap when that is non-null.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.zxing.EncodingHandler;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineOrderGoodsDetailActivity extends BaseActivity {

    @InjectView(R.id.iv_code)
    ImageView iv_code;
    @InjectView(R.id.iv_state)
    ImageView iv_state;
    @InjectView(R.id.iv_goodsImg)
    ImageView iv_goodsImg;
    @InjectView(R.id.tv_goodsName)
    TextView tv_goodsName;
    @InjectView(R.id.tv_goodsAmount)
    TextView tv_goodsAmount;
    @InjectView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @InjectView(R.id.tv_deductionPrice)
    TextView tv_deductionPrice;
    @InjectView(R.id.tv_creditPoints)
    TextView tv_creditPoints;
    @InjectView(R.id.tv_orderTime)
    TextView tv_orderTime;
    @InjectView(R.id.tv_goodsDelivery)
    TextView tv_goodsDelivery;
    @InjectView(R.id.tv_address)
    TextView tv_address;

    GoodsOrder goodsOrder;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_order_goods_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("订单详情");
    }

    @Override
    protected void initData() {
        getData();
    }

    /*
     * 获取数据
     */
    private void getData() {
        showProgressDialog();
        // Content is hidden until a successful result arrives. A failure or an unsuccessful result
        // only closes the dialog.
        findViewById(R.id.sv).setVisibility(View.GONE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());

        // The order number comes only from the Intent extra. The stored goodsOrder is set later,
        // from the response.
        params.put("orderNo", getIntent().getStringExtra("orderNo"));

        executeRequest(Api.MALL_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                ResultObjectData<GoodsOrder> resultObjectData = new ResultObjectData<GoodsOrder>(data);
                if (resultObjectData.isSucess()) {
                    goodsOrder = resultObjectData.getResultData(GoodsOrder.class);
                    findViewById(R.id.sv).setVisibility(View.VISIBLE);

                    setData();
                    // 生成二维码
                    Bitmap b = CommonUtils.create2QR(goodsOrder.getOrderNo());
                    if (b != null)
                    	iv_code.setImageBitmap(b);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });

    }

    private void setData() {

        // 商品图片
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(goodsOrder.getGoodsImg()), iv_goodsImg);

        tv_goodsName.setText(goodsOrder.getGoodsName());

        // An amount of 2 shows as "× 2".
        tv_goodsAmount.setText("× " + goodsOrder.getGoodsAmount());
        // append keeps whatever text the layout already holds in the view and adds the order
        // number after it.
        tv_orderNo.append(goodsOrder.getOrderNo());

        // A zero deduction hides the amount row and its divider instead of showing 0元. Otherwise
        // the DecimalFormat text replaces the plain one, with thousands grouping and at most two
        // decimals: 1234.567 shows as 1,234.57元.
        if (goodsOrder.getDeductionPrice() != 0) {
            tv_deductionPrice.setText("" + goodsOrder.getDeductionPrice());
            tv_deductionPrice.setText(new DecimalFormat("###,###,###.##").format(goodsOrder.getDeductionPrice()));
            tv_deductionPrice.append("元");
        } else {
            findViewById(R.id.line_money).setVisibility(View.GONE);
            findViewById(R.id.ll_money).setVisibility(View.GONE);
        }

        // A non-zero value is shown with a 积分 suffix, so 50 shows as 50积分. Zero hides the points
        // row and its divider.
        if (goodsOrder.getCreditPoints() != 0) {
            tv_creditPoints.setText("" + goodsOrder.getCreditPoints());
            tv_creditPoints.append("积分");
        } else {
            findViewById(R.id.line_integral).setVisibility(View.GONE);
            findViewById(R.id.ll_integral).setVisibility(View.GONE);
        }

        tv_orderTime.append(goodsOrder.getOrderTime());

        tv_address.setText(goodsOrder.getReceiverAddress());

        // JSONObject.put declares JSONException, and any failure here is only printed, leaving
        // iv_code as it was. The payload looks like {"OrderNo":"A1"} and is drawn 180 dp square,
        // converted to pixels for the device density.
        try {
            JSONObject o = new JSONObject();
            o.put("OrderNo", goodsOrder.getOrderNo());
            Bitmap bm = EncodingHandler.createQRCode(o.toString(), DensityUtils.dp2px(mContext, 180));
            iv_code.setImageBitmap(bm);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
