/*
 * Shows a goods order with its receiver, express and product details, and opens the invoice screen
 * on request. getData requests Api.MALL_ORDER with the "orderNo" Intent extra. On a successful
 * result it stores the parsed GoodsOrder, reveals the scroll container and calls setData.
 * goodsOrder is shared by the callback, setData and onClick, and the invoice click reads its order
 * number.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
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
import com.ralnozo.mplus.util.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MineOrderGoodsDetailActivity2 extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.iv_state)
	ImageView iv_state;
	@InjectView(R.id.tv_invoice)
	TextView tv_invoice;
	@InjectView(R.id.tv_expressNo)
	TextView tv_expressNo;
	@InjectView(R.id.tv_thanksInfo)
	TextView tv_thanksInfo;
	@InjectView(R.id.tv_receiverName)
	TextView tv_receiverName;
	@InjectView(R.id.tv_receiverPhone)
	TextView tv_receiverPhone;
	@InjectView(R.id.tv_address)
	TextView tv_address;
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

	GoodsOrder goodsOrder;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_mine_order_goods_detail2;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName("订单详情");
		// The activity itself is the click listener, and tv_invoice is the only view registered
		// with it.
		tv_invoice.setOnClickListener(this);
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

		// The request uses the Intent's order number. The later invoice click uses the number from
		// the loaded order instead.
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
				}
			}

			@Override
			public void onFailure(String message) {
				dismissDialog();
			}
		});
	}

	private void setData() {
		// append keeps the layout's existing text in the view and adds the express number after
		// it. tv_orderNo and tv_orderTime below are filled the same way.
		tv_expressNo.append(goodsOrder.getExpressNo());
		tv_thanksInfo.setText(goodsOrder.getThanksInfo());
		tv_receiverName.setText(goodsOrder.getReceiverName());
		tv_receiverPhone.setText(goodsOrder.getReceiverPhone());
		tv_address.setText(goodsOrder.getReceiverAddress());
		// 商品图片
		ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(goodsOrder.getGoodsImg()), iv_goodsImg);

		tv_goodsName.setText(goodsOrder.getGoodsName());

		// An amount of 2 shows as "× 2".
		tv_goodsAmount.setText("× " + goodsOrder.getGoodsAmount());
		tv_orderNo.append(goodsOrder.getOrderNo());

		// A zero deduction hides the amount row and its divider. Otherwise the formatted text
		// replaces the plain one, so 1234.567 shows as 1,234.57元.
		if (goodsOrder.getDeductionPrice() != 0) {
            tv_deductionPrice.setText("" + goodsOrder.getDeductionPrice());
            tv_deductionPrice.setText(new DecimalFormat("###,###,###.##").format(goodsOrder.getDeductionPrice()));
            tv_deductionPrice.append("元");
		} else {
			findViewById(R.id.line_money).setVisibility(View.GONE);
			findViewById(R.id.ll_money).setVisibility(View.GONE);
		}

		// A non-zero value gets a 积分 suffix, so 50 shows as 50积分. Zero hides the points row and
		// its divider.
		if (goodsOrder.getCreditPoints() != 0) {
			tv_creditPoints.setText("" + goodsOrder.getCreditPoints());
			tv_creditPoints.append("积分");
		} else {
			findViewById(R.id.line_integral).setVisibility(View.GONE);
			findViewById(R.id.ll_integral).setVisibility(View.GONE);
		}

		tv_orderTime.append(goodsOrder.getOrderTime());

	}

	@Override
	public void onClick(View v) {
		// Only tv_invoice is handled. Any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.tv_invoice:// 查看发票
			Intent intent = new Intent(mContext, MineOrderInvoiceActivity.class);
			// The order number is read from goodsOrder, which is assigned only when getData's
			// response succeeds.
			intent.putExtra("orderNo", goodsOrder.getOrderNo());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
