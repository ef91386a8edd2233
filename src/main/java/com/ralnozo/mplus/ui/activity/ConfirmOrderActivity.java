/*
 * Shows an order awaiting payment, lets the user attach a member card or coupon, and submits that
 * choice before moving to the payment screen. requestData loads the order into filmOrder1, fills
 * the film, goods and price views, starts the payment countdown and then fetches the usable coupon
 * count. The card and coupon screens return through onActivityResult, which stores the chosen
 * item's amounts in shared fields (bindType, prefAccount, ticketDisPrice, deductAmount,
 * preferentialNum, ticketSettPrice); notBindCard resets those fields. confirmOrder sends them,
 * copies the server's reply into filmOrder2 and opens payment. Pressing back offers to cancel the
 * order.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.Coupon;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.OrderGoodsAdapter;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.countdownview.CountdownView;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {
	@InjectView(R.id.tv_film_name)
	TextView tv_film_name;
	@InjectView(R.id.tv_film_lang)
	TextView tv_film_lang;
	@InjectView(R.id.tv_film_showdate)
	TextView tv_film_showdate;
	@InjectView(R.id.tv_film_count)
	TextView tv_film_count;
	@InjectView(R.id.tv_film_hall)
	TextView tv_film_hall;
	@InjectView(R.id.tv_seats)
	TextView tv_seats;
	@InjectView(R.id.tv_film_price_favour1)
	TextView tv_film_price_favour1;
	@InjectView(R.id.tv_film_price)
	TextView tv_film_price;
	@InjectView(R.id.tv_film_price_ori)
	TextView tv_film_price_ori;
	@InjectView(R.id.lv_order_goods)
	ListView lv_order_goods;
	@InjectView(R.id.tv_goods_price_favour1)
	TextView tv_goods_price_favour1;
	@InjectView(R.id.tv_goods_price)
	TextView tv_goods_price;
	@InjectView(R.id.tv_goods_price_ori)
	TextView tv_goods_price_ori;
	@InjectView(R.id.et_order_phone)
	TextView et_order_phone;  
	  
	@InjectView(R.id.tv_confirm_order_bind_card)
	TextView tv_confirm_order_bind_card;
	@InjectView(R.id.tv_confirm_order_not_bind_card)
	TextView tv_confirm_order_not_bind_card;
	@InjectView(R.id.rl_card)
	View rl_card;
	@InjectView(R.id.tv_order_sum)
	TextView tv_order_sum;
	@InjectView(R.id.tv_order_sum_actual)
	TextView tv_order_sum_actual;
	@InjectView(R.id.tv_order_favour)
	TextView tv_order_favour;
	@InjectView(R.id.tv_coupon_name)
	TextView tv_coupon_name;
	@InjectView(R.id.tv_card_name)
	TextView tv_card_name;
	@InjectView(R.id.tv_available)
	TextView tv_available;
	@InjectView(R.id.tv_confirm_order_bind_coupon)
	TextView tv_confirm_order_bind_coupon;
	@InjectView(R.id.tv_order_charge)
	TextView tv_order_charge;
	@InjectView(R.id.ll_goods)
	View ll_goods;
	@InjectView(R.id.tip_info)
	TipInfoLayout mTipInfoLayout;
	@InjectView(R.id.sv_content)
	ScrollView sv_content;
	@InjectView(R.id.iv_edit)
	View iv_edit;
	@InjectView(R.id.cv_time)
	CountdownView cv_time;
	@InjectView(R.id.ll_time)
	View ll_time;
	@InjectView(R.id.tv_tip)
	View tv_tip;
	String orderNo;
	/**
	 * filmOrder2 is assigned the same object as filmOrder1, not a copy, so the setters called in
	 * confirmOrder also change filmOrder1.
	 */
	FilmOrder filmOrder1,filmOrder2;
    String prefAccount="";// 规则:  	卡时传卡号, 券时传券号
    int ticketDisPrice;//本次交易使用卡/券支付的金额 单位：分
    int deductAmount ;//本次交易使用卡/券抵扣的金额 单位：分
    int preferentialNum;//本次交易使用卡/券优惠数量
    String ticketSettPrice="";//卡/券对应的优惠金额。| 分割，例如支付了50元票和20元店的话，这里应填500|200
    Coupon ret_coupon;
    Card ret_card;
    String phone;
    /**
     * onActivityResult sets this to 0 or 1 and notBindCard restores -1. confirmOrder sends the
     * value as text.
     */
    int bindType=-1;// 0:会员卡 1:代金卡/券 -1 :不绑卡券
	int fromTag;
	/**
	 * Set while cancelOrder1's request is in flight, so that doBack does not open a second cancel
	 * dialog. Both of that request's callbacks clear it.
	 */
	boolean isCanceling=false;
	/**
	 * True once a card or coupon screen has returned data. confirmOrder then keeps the
	 * ticketDisPrice held in the field instead of recomputing it from the order; notBindCard sets
	 * it back to false.
	 */
	boolean isReturn;
	@Override
	protected void getBundleExtras(Bundle extras) {
		 // orderNo is sent with every request in this class. getInt yields 0 when from_tag is
		 // absent.
		 orderNo=extras.getString("orderNo");
		 fromTag=extras.getInt("from_tag");
	}

	@Override
	protected int getLayoutView() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName("确认订单");
		// Wrapping each label in <u> makes the three text links appear underlined.
		tv_confirm_order_bind_card.setText(Html.fromHtml("<u>"+getString(R.string.bind_card)+"</u>"));
		tv_confirm_order_not_bind_card.setText(Html.fromHtml("<u>"+getString(R.string.not_bind_card)+"</u>"));
		tv_confirm_order_bind_coupon.setText(Html.fromHtml("<u>"+getString(R.string.bind_coupon)+"</u>"));
		// The strike-through paint flag shows the original film and goods prices crossed out.
		tv_film_price_ori.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
		tv_goods_price_ori.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
		// Tapping the tip layout, shown during loading or after a load error, runs the whole order
		// load again.
		mTipInfoLayout.setOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		if ("tg".equals("wn")){
			tv_tip.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		ZhugeSDK.getInstance().onEvent(getApplicationContext(), "订单确认");
		requestData();
	}

	/**
	 * Asks for the member's vouchers for this order (voucherType -1, page 0) and reads only
	 * vouherCount. A missing or empty count is shown as "0". Failure leaves tv_available in the
	 * hidden state that requestData set.
	 */
	private void requestCouponSum() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cinemaCode", GloableParams.cinema_code);
		map.put("memberCode", GloableParams.getMemberCode());
		map.put("pageNo", "0");
		map.put("orderNo", orderNo);
		map.put("voucherType", "-1");
		executeRequest(Api.VOUCHER_BYMEMBER, map, new CallbackListener() {

			@Override
			public void onSuccess(String object) {
				String vouherCount = JSONUtils.getString2(object, "vouherCount");
				tv_available.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(vouherCount)) {
					vouherCount = "0";
				}
				tv_available.setText("可用" + vouherCount + "张");
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * Hides the content and shows the loading state. Success reveals the content, while failure
	 * switches the tip layout to its error state, whose tap calls this method again.
	 */
	private void requestData() {
		hideContent(true);
		mTipInfoLayout.setLoading();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", GloableParams.getMemberCode());
		map.put("cinemaCode", GloableParams.cinema_code);
		map.put("version", "2.0");
		map.put("orderNo", orderNo);
		
		executeRequest(Api.TRADE_ORDER, map, new CallbackListener() {
			
			@Override
			public void onSuccess(String object) {
				filmOrder1=JSONUtils.string2Bean2(object, FilmOrder.class);
				filmOrder2=filmOrder1;
				lv_order_goods.setAdapter(new OrderGoodsAdapter(ConfirmOrderActivity.this, filmOrder1.getGoods()));
				// Goods totals are in cents: each line adds unit price times amount. For example,
				// two items at 1500 give 3000, shown as ￥30.0 after dividing by 100.0.
				int goods_price=0;
				int goods_price_ori=0;
				for(int i=0;i<filmOrder1.getGoods().size();i++){
					FilmOrder.Good meal=filmOrder1.getGoods().get(i);
					goods_price+=meal.getGoodsPrice()*meal.getAmount();
					goods_price_ori+=meal.getStorefrontPrice()*meal.getAmount();
				}
				// The ticket prices use the *Show getters and are displayed as returned, whereas
				// the goods totals are divided by 100 here.
				tv_film_price.setText("￥"+filmOrder1.getTicketFirstPriceShow());
				tv_film_price_ori.setText("￥"+filmOrder1.getTicketPriceShow());
				tv_film_count.setText("" + filmOrder1.getFilmCount());
				// The goods section shows only when the discounted goods total is above zero, so
				// an order with no goods hides it.
				ll_goods.setVisibility(goods_price>0?View.VISIBLE:View.GONE);
				tv_goods_price.setText("￥"+ goods_price/100.0);
				tv_goods_price_ori.setText("￥"+ goods_price_ori/100.0);
				// The film saving is original minus first price, e.g. 45.0 - 35.0 = 10.0. The
				// goods saving comes from cents, e.g. (3600 - 3000) / 100.0 = 6.0. A saving of
				// zero or less clears its text in the setters.
				double pricefavour = filmOrder1.getTicketPriceShow() - filmOrder1.getTicketFirstPriceShow();
				double goodspricefavour = (goods_price_ori - goods_price) / 100.0;
				setFilmPriceFavour(pricefavour);
				setGoodsPriceFavour(goodspricefavour);
				setAllPriceFavour(filmOrder1.getFavorPriceShow());
				
				tv_film_name.setText(filmOrder1.getFilmName());
				tv_film_lang.setText(filmOrder1.getFilmSight());
				
				tv_order_sum.setText("¥"+filmOrder1.getOrderPriceShow());
				tv_order_charge.setText("含服务费5元/张");
				// The coupon count stays hidden until requestCouponSum succeeds.
				tv_available.setVisibility(View.GONE);
				tv_available.setText("可用0张");
				// The amount due is the order total minus the discount, clamped at zero. For
				// example, 50.0 - 60.0 displays 0.
				double sumActual=filmOrder1.getOrderPriceShow()-filmOrder1.getFavorPriceShow();
				if(sumActual<0){
					sumActual=0;
				}
				tv_order_sum_actual.setText("¥"+CommonUtils.format(sumActual));
				
				et_order_phone.setText("购票手机号："+filmOrder1.getOrderMobile());//手机号
				
				tv_film_showdate.setText(CommonUtils.getFormatDate(filmOrder1.getShowStartTime(), "yyyy-MM-dd HH:mm"));
				tv_film_hall.setText(filmOrder1.getHallName());
				tv_seats.setText(filmOrder1.getSeatInfo());
				ll_time.setVisibility(View.VISIBLE);
				// A positive timeout starts the countdown, and its end shows the expiry dialog.
				// Zero or less shows the dialog at once.
				if (filmOrder1.getOrderTimeOut()>0) {
					cv_time.start(filmOrder1.getOrderTimeOut());
					cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
						@Override
						public void onEnd(CountdownView cv) {
							notifyTimeOut();
						}
					});
				}else {
					notifyTimeOut();
				}
				// The coupon count is requested only after the order has loaded.
				requestCouponSum();
				hideContent(false);
			}
			
			@Override
			public void onFailure(String msg) {
				mTipInfoLayout.setLoadError();
			}
		});
	}

	/**
	 * Shows the expiry notice. Its button opens MainActivity and posts an EventCenter with code
	 * 1007 and value 0 through EventBus; this activity is not finished here.
	 */
	private void notifyTimeOut() {
		DialogHelp.getConfirmDialog1(ConfirmOrderActivity.this, "提醒", "已超过支付时间，请重新选座", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(MainActivity.class);
				EventBus.getDefault().post(
						new EventCenter<Integer>(1007, 0));
			}
		}).create().show();
	}

	/**
	 * true shows the tip layout and hides the scroll content, and false does the reverse, so
	 * exactly one of the two is visible.
	 */
	private void hideContent(boolean visiable) {
		sv_content.setVisibility(visiable?View.GONE:View.VISIBLE);
		mTipInfoLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
	}

	@OnClick(R.id.tv_pay)
	public void confirm() {
		confirmOrder();
	}
	
	@OnClick(R.id.iv_edit)
	public void edit() {
		et_order_phone.setFocusable(true);
	}
	/**
	 * Sends the current card or coupon choice for this order, with all amounts in cents, under a
	 * progress dialog that both callbacks dismiss.
	 */
	private void confirmOrder(){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", GloableParams.getMemberCode());
		map.put("cinemaCode", GloableParams.cinema_code);
		map.put("orderNo", orderNo);
		map.put("bindType", ""+bindType); //0:会员卡 1:代金卡/券   -1:不绑卡
		map.put("prefAccount", prefAccount);//绑卡时为卡号或券号，其他为空字符串
		// When no card or coupon has returned, the amount paid is the order price minus the
		// discount, e.g. 5000 - 800 = 4200. Otherwise the value from the chosen item is kept.
		if(!isReturn){
			//最后的订单金额
			ticketDisPrice = filmOrder1.getOrderPrice()-filmOrder1.getFavorPrice();
		}
     	// Clamped so that a discount larger than the price sends 0 instead of a negative amount.
     	if(ticketDisPrice<0){
    		ticketDisPrice =0;
    	}
		map.put("ticketDisPrice", ticketDisPrice+"");//本次交易使用卡/券支付的金额 单位：分
		
		map.put("deductAmount", deductAmount+"");//本次交易使用卡/券抵扣的金额 单位：分
		map.put("preferentialNum", preferentialNum+"");//本次交易使用卡/券优惠数量
		if(TextUtils.isEmpty(ticketSettPrice)||!ticketSettPrice.contains("|")){
		}
		else{
			ticketSettPrice.replace("|", "%7C");
		}
		map.put("ticketSettPrice", ticketSettPrice+"");//卡/券对应的优惠金额。| 分割，例如支付了50元票和20元店的话，这里应填500|200
		map.put("version", "2.0");
		map.put("orderType", "0");
		executeRequest(Api.TRADE_ORDERBINDING, map, new CallbackListener() {
			
			@Override
			public void onSuccess(String object) {
				dismissDialog();
				// Only the payment-related fields of the reply are copied into filmOrder2, which
				// keeps the loaded film, seat and price data. prefAccount and bindType come from
				// local state, not from the reply.
				FilmOrder filmOrder=JSONUtils.string2Bean2(object, FilmOrder.class);
				filmOrder2.setActualPayment(filmOrder.getActualPayment());
				filmOrder2.setCardType(filmOrder.getCardType());
				filmOrder2.setVoucherType(filmOrder.getVoucherType());
				filmOrder2.setDeductAmount(filmOrder.getDeductAmount());
				filmOrder2.setIntegralInfo(filmOrder.getIntegralInfo());
				filmOrder2.setPrefAccount(prefAccount);
				filmOrder2.setBindType(bindType);
				filmOrder2.setCardPayment(filmOrder.getCardPayment());
				UIHelper.toPayOrderActivity(ConfirmOrderActivity.this, filmOrder2);
			}
			
			@Override
			public void onFailure(String msg) {
				// On failure only the dialog closes, and the user stays on this screen.
				dismissDialog();
			}
		});
	}
	
	@OnClick(R.id.tv_confirm_order_bind_card)
	public void bindCard() {
		// Request code 0 routes the result to the card branch of onActivityResult. bindCoupon and
		// toCouponList use 1 for the coupon branch.
		startActivityForResult(BindCardActivity.class, 0);
	}
	@OnClick(R.id.tv_confirm_order_not_bind_card)
	public void notBindCard() {
		// Returns every binding field to its default. The next confirmOrder therefore sends
		// bindType -1 and an empty prefAccount, and recomputes ticketDisPrice because isReturn is
		// false.
		rl_card.setVisibility(View.GONE);
		isReturn=false;
		bindType=-1;
		prefAccount="";
		ticketDisPrice=0;
		deductAmount=0;
		preferentialNum=0;
		ticketSettPrice="";
		tv_card_name.setText(getResources().getString(R.string.tip_order_card));
		tv_card_name.setTextColor(getResources().getColor(
				R.color.black));
		double sumActual=filmOrder1.getOrderPriceShow()-filmOrder1.getFavorPriceShow();
		if(sumActual<0){
			sumActual=0;
		}
		tv_order_sum_actual.setText("¥"+CommonUtils.format(sumActual));
		setAllPriceFavour(filmOrder1.getFavorPriceShow());
		ret_card=null;
	}
	@OnClick(R.id.tv_confirm_order_bind_coupon)
	public void bindCoupon() {
		startActivityForResult(BindCouponActivity.class, 1);
	}
	@OnClick(R.id.rl_confirm_order_coupon)
	public void toCouponList() {
		Intent intent=new Intent(ConfirmOrderActivity.this, CouponListActivity.class);
		intent.putExtra("orderNo", orderNo);
		// The chosen coupon's code is passed only when a coupon is currently selected.
		if(ret_coupon!=null){
			intent.putExtra("VoucherCode", ret_coupon.getVoucherCode());
		}
		startActivityForResult( intent,1);
	}
	@OnClick(R.id.rl_confirm_order_buy_card)
	public void toCardList() {
		Intent intent = new Intent(ConfirmOrderActivity.this,
				MineMyCardActivity.class);
		intent.putExtra("orderNo", orderNo);
		// Passes the order number and type 1. The chosen card comes back under request code 0.
		intent.putExtra("type", 1);
		if (ret_card != null) {
			intent.putExtra("CardCode", ret_card.getCardCode());
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * On success, shows a toast, posts an EventCenter with code 1003 and value 1, and finishes. On
	 * failure it does nothing.
	 */
	private void cancelOrder(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", GloableParams.getMemberCode());
		map.put("cinemaCode", GloableParams.cinema_code);
		map.put("orderNo", orderNo);
		executeRequest(Api.TRADE_CANCEL_ORDER, map, new CallbackListener() {
			
			@Override
			public void onSuccess(String object) {
				showToast("取消订单成功");
				EventBus.getDefault().post(
						new EventCenter<Integer>(1003,1));
				finish();
			}
			
			@Override
			public void onFailure(String msg) {
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent leaves every field and label unchanged.
		if (data != null) {
			switch (requestCode) {

			case 0:
				// isReturn is set even when the card extra is missing. In that case confirmOrder
				// uses whatever ticketDisPrice currently holds.
				isReturn=true;
				ret_card = (Card) data.getSerializableExtra("card");
				// Choosing a card drops any coupon: ret_coupon is cleared, the coupon label is
				// reset, and every payment field comes from the card. The displayed total and
				// discount use the card's *Show values rather than the order's.
				if (ret_card != null) {
					rl_card.setVisibility(View.VISIBLE);
					ret_coupon=null;
					bindType=0;
					prefAccount=ret_card.getCardCode();
					ticketDisPrice=ret_card.getPaymentAmount();
					deductAmount=ret_card.getDeductAmount();
					preferentialNum=ret_card.getPreferentialNum();
					ticketSettPrice=ret_card.getTicketSettPrice();
					tv_card_name.setText(ret_card.getCardName());
					tv_card_name.setTextColor(getResources().getColor(
							R.color.red));
					tv_coupon_name.setText(getResources().getString(R.string.tip_order_coupon));
					tv_coupon_name.setTextColor(getResources().getColor(
							R.color.black));
					tv_order_sum_actual.setText("¥"+ret_card.getPaymentAmountShow());
					setAllPriceFavour(ret_card.getPreferentialPriceShow());
				}
				break;

			case 1:
				isReturn=true;
				ret_coupon = (Coupon) data.getSerializableExtra("coupon");
				// This mirrors the card branch: the coupon replaces any card, the card row is
				// hidden, and bindType becomes 1.
				if (ret_coupon != null) {
					rl_card.setVisibility(View.GONE);
					ret_card=null;
					bindType=1;
					prefAccount=ret_coupon.getVoucherCode();
					ticketDisPrice=ret_coupon.getPaymentAmount();
					deductAmount=ret_coupon.getDeductAmount();
					preferentialNum=ret_coupon.getPreferentialNum();
					ticketSettPrice=ret_coupon.getTicketSettPrice();
					tv_card_name.setText(getResources().getString(R.string.tip_order_card));
					tv_card_name.setTextColor(getResources().getColor(
							R.color.black));
					tv_coupon_name.setText(ret_coupon.getVoucherName());
					tv_coupon_name.setTextColor(getResources().getColor(
							R.color.red));
					tv_order_sum_actual.setText("¥"+ret_coupon.getPaymentAmountShow());
					setAllPriceFavour(ret_coupon.getPreferentialPriceShow());
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void doBack() {
		// When SelectSeatActivity.isExitMeal is set, back just finishes. Otherwise a dialog offers
		// cancellation, unless a cancel is already running, in which case back does nothing.
		if (SelectSeatActivity.isExitMeal) {
			finish();
		} else if(!isCanceling){
			DialogHelp.getConfirmDialog(
					ConfirmOrderActivity.this, "提醒", "您是否取消订单",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								cancelOrder1();
						}
					}, null).create().show();
		}
	}
	
	/**
	 * isCanceling is set before the request. The activity finishes only on success; on failure the
	 * user stays with the order.
	 */
	private void cancelOrder1(){
		showProgressDialog();
		isCanceling=true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", GloableParams.getMemberCode());
		map.put("cinemaCode", GloableParams.cinema_code);
		map.put("orderNo", orderNo);
		executeRequest(Api.TRADE_CANCEL_ORDER, map, new CallbackListener() {
			
			@Override
			public void onSuccess(String object) {
				dismissDialog();
				showToast("订单取消成功");
				isCanceling=false;
				finish();
			}
			
			@Override
			public void onFailure(String msg) {
				isCanceling=false;
				dismissDialog();
			}
		});
	}
	/**
	 * Fills the film discount template by replacing #price# with the formatted amount, or sets
	 * empty text when the saving is zero or less.
	 */
	public void setFilmPriceFavour(double priceFavour) {
		tv_film_price_favour1.setText((priceFavour > 0 ? getString(
				R.string.film_favour_price).replace("#price#",
				"" + CommonUtils.format(priceFavour)) : ""));
	}

	public void setGoodsPriceFavour(double priceFavour) {
		tv_goods_price_favour1.setText((priceFavour > 0 ? getString(
				R.string.goods_favour_price).replace("#price#",
				"" + CommonUtils.format(priceFavour)) : ""));
	}

	/**
	 * Unlike the other two setters, this one inserts the amount without CommonUtils.format, and it
	 * hides the view rather than emptying it when the discount is not positive.
	 */
	public void setAllPriceFavour(double priceFavour) {
		tv_order_favour.setVisibility(priceFavour > 0 ? View.VISIBLE
				: View.GONE);
		tv_order_favour.setText(getString(R.string.all_favour_price).replace(
				"#price#", "" + priceFavour));
	}

}
