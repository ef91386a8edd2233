/*
 * Lets the member enter a whole amount to top up the wallet and creates a recharge order for it on
 * the server. When the server answers with result code "0", it opens MinePayMoneyOrderActivity
 * with the parsed order and the amount, then closes itself. It reuses the withdraw layout with the
 * balance row hidden.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Order;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.L;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineRechargeActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.tv_newx)
	TextView tv_ok;
	@InjectView(R.id.et_two)
	EditText et_two;
	@InjectView(R.id.ll_balance)
	LinearLayout ll_balance;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_mine_withdraw;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName("充值金额");
		ll_balance.setVisibility(View.GONE);
		tv_ok.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_newx:// 确定
			//跳转到充值页面
			creatOrder();
			break;

		default:
			break;
		}
	}
	/**
	 * 创建钱包充值从表
	 */
	private void creatOrder(){
		// Empty input and an amount of zero both end here without a request or a message.
		if(et_two.getText().length()==0)
		{
			return;
		}
		L.e(et_two.getText().toString());
		int money = Integer.parseInt(et_two.getText().toString());
		if(money == 0)
		{
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("cinemaCode", GloableParams.cinema_code);
		params.put("memberCode", GloableParams.getMemberCode());
		// Sent as the decimal text of the parsed int.
		params.put("rechargeMoney",money+"");
		executeRequest(Api.WALLET_ORDER, params, new CallbackListener() {
			@Override
			public void onSuccess(String data) {
				JSONObject json;
				try {
					json = new JSONObject(data);
					if(json.getString("resultCode").equals("0")){
						json.getJSONObject("resultData").getString("orderNo");
						// The whole response text is turned into an Order for the payment screen,
						// and finish() takes this screen off the back stack.
						startActivity(new Intent(mContext, MinePayMoneyOrderActivity.class).putExtra("order", JSONUtils.string2Bean2(data, Order.class)).putExtra("money", money));
						finish();
					}else {
						ToastUtil.show("订单创建失败！");
					}
				} catch (JSONException e) {
					// A response that is not valid JSON or lacks the keys gets the same message as
					// a non-zero code or a failed request.
					e.printStackTrace();
					ToastUtil.show("订单创建失败！");
				}

			}

			@Override
			public void onFailure(String message) {
				ToastUtil.show("订单创建失败！");
			}
		});
	}
}
