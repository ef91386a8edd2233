/*
 * Holds one film ticket order: cinema, hall, seats, order state, refund details, points usage and
 * the concession goods bought with it. Money fields are ints in hundredths, and each ...Show
 * getter divides by 100.0 to give a display value, so 2550 becomes 25.5. showStartTime and
 * orderTimeOut are stored as strings but read back as long, and each has setters for both a String
 * and a long. Refund history is kept as FilmOrderRefund entries, points usage in the nested
 * IntegralInfo and goods in the nested Good. The class and both nested classes are Serializable.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Many fields are public and also have accessors, so callers may read either way. The getters
 * return the field directly, except for orderTimeOut and showStartTime, whose getters convert the
 * text to a long.
 */
public class FilmOrder implements Serializable {
	private String applyRefundTime;// 申请退票的时间
	private String cardType;
	public String cinemaName;// 电影院名称
	// 点映活动
	public String filmCount;// 数量
	// 电影的信息
	public String filmName;// 电影名称
	public String filmPoster;// 电影海报
	private String payType;// 支付的方式：0-微信 1-支付宝 2-手机钱包 3-信付通 4鼎付 32实体卡
	private String refundReason;//退票原因
	private String refundStatus;//退票状态
 	public String hallName;// 放映厅名称
	public String orderNo;// 订单号
	public String orderState;// 订单状态 0生成未支付 1已支付 2 已取票 3已取消 4已取消退款
	public String orderTime;// 下单时间
	public String orderType;	//券换促销的时候用
	public String seatInfo;// 座位信息 多个座位逗号分隔
	/**
	 * ticketPrice and orderPrice are separate fields, and nothing in this class keeps them in
	 * step.
	 */
	public int ticketPrice;// 订单金额
	public int ticketFirstPrice; //这里是默认价格。 有变价的时候，order的ticketPrice还是显示原价。需要做特殊处理
	public int orderPrice;// 订单金额
	// 商品的列表
	public List<Good> goods;// 商品的列表
	public int goodsPrice;	//电影支付的金额数
	public String goodsNo;
	private String showState;//0:未开始1:已经开始2:已结束3:已退款4:退款中
	public String ticketNo;	//取票号
	public String showStartTime;
	/**
	 * This value is only stored here. The class never computes it from ticketPrice and
	 * deductAmount, so whoever sets it must keep it consistent.
	 */
	private int actualPayment;//实际支付金额  actualPayment=订单金额-优惠金额ticketPrice-deductAmount
	private int cardPayment;//绑定实体卡支付的金额数
	private int bindType;//绑定实体卡号采用的支付方式 0微信 1支付宝 2手机钱包 3信付通 4鼎付
	private List<FilmOrderRefund> refundDesc;//退票流水
	public String showTime;
	private IntegralInfo integralInfo;//积分使用说明
	private String prefAccount;//优惠账户 1、0代金券 2、1抵用券 3、2实物券
	private int actualPrice;
	private int deductAmount;
	public String orderOutTime;//取消订单的时间
	/**
	 * Kept as a String so that setOrderTimeOut(String) can store text as given. getOrderTimeOut
	 * parses it into a long.
	 */
	public String orderTimeOut;//电影开始时间
	public String filmSight;//电影所属等级
	public int favorPrice;//优惠金额
	public String orderMobile;//下单手机号
	private String voucherType;

	public String getShowState() {
		return showState;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

 	public int getCardPayment() {
		return cardPayment;
	}

	public void setCardPayment(int cardPayment) {
		this.cardPayment = cardPayment;
	}

	public String getPrefAccount() {
		return prefAccount;
	}

	public void setPrefAccount(String prefAccount) {
		this.prefAccount = prefAccount;
	}

	public int getBindType() {
		return bindType;
	}

	public void setBindType(int bindType) {
		this.bindType = bindType;
	}

	public String getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public int getActualPayment() {
		return actualPayment;
	}

	/**
	 * Dividing by 100.0 rather than 100 keeps the fraction, so 1999 gives 19.99 and not 19.
	 */
	public double getActualPaymentShow (){
		return actualPayment/100.0;
	}

 	public int getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(int actualPrice) {
		this.actualPrice = actualPrice;
	}

	public double getActualPriceShow (){
		return actualPrice/100.0;
	}

	public double getCardPaymentShow() {
		return cardPayment/100.0;
	}

	public void setActualPayment(int actualPayment) {
		this.actualPayment = actualPayment;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getDeductAmount() {
		return deductAmount;
	}
	public double getDeductAmountShow() {
		return deductAmount/100.0;
	}

	public void setDeductAmount(int deductAmount) {
		this.deductAmount = deductAmount;
	}

	public IntegralInfo getIntegralInfo() {
		return integralInfo;
	}

	public void setIntegralInfo(IntegralInfo integralInfo) {
		this.integralInfo = integralInfo;
	}

	public String getOrderOutTime() {
		return orderOutTime;
	}

	public void setOrderOutTime(String orderOutTime) {
		this.orderOutTime = orderOutTime;
	}

	public String getFilmSight() {
		return filmSight;
	}

	public void setFilmSight(String filmSight) {
		this.filmSight = filmSight;
	}

	/**
	 * An empty string yields System.currentTimeMillis(). Any other value must be a decimal long,
	 * so "90000" gives 90000L, while non-numeric text makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public long getOrderTimeOut() {
		return this.orderTimeOut.equals("")?System.currentTimeMillis() : Long.parseLong(orderTimeOut);
	}

	/**
	 * Stores the decimal text of the long, so getOrderTimeOut returns the same number. For
	 * example, 5000L is kept as "5000".
	 */
	public void setOrderTimeOut(long orderTimeOut) {
		this.orderTimeOut = (orderTimeOut+"");
	}

	public String getOrderMobile() {
		return orderMobile;
	}

	public void setOrderMobile(String orderMobile) {
		this.orderMobile = orderMobile;
	}

	public int getFavorPrice() {
		return favorPrice;
	}
	public double getFavorPriceShow() {
		return favorPrice/100.0;
	}

	public void setFavorPrice(int favorPrice) {
		this.favorPrice = favorPrice;
	}

	public String getShowTime() {
		return showTime;
	}

	/**
	 * Follows the same rule as getOrderTimeOut: an empty string gives the current time, and any
	 * other text is parsed as a long.
	 */
	public long getShowStartTime() {
		return this.showStartTime.equals("") ? System.currentTimeMillis() : Long.parseLong(this.showStartTime);
	}

	/**
	 * Counterpart to setShowStartTime(String) further down; both write the same field.
	 */
	public void setShowStartTime(long showStartTime) {
		this.showStartTime = (showStartTime+"");
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getGoodsPrice() {
		return goodsPrice;
	}

	public double getGoodsPriceShow() {
		return goodsPrice/100.0;
	}

	public void setGoodsPrice(int goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getFilmCount() {
		return filmCount;
	}

	public void setFilmCount(String filmCount) {
		this.filmCount = filmCount;
	}

	public int getOrderPrice() {
		return orderPrice;
	}

	public double getOrderPriceShow() {
		return orderPrice/100.0;
	}

	public void setOrderPrice(int orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getFilmPoster() {
		return filmPoster;
	}

	public void setFilmPoster(String filmPoster) {
		this.filmPoster = filmPoster;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getSeatInfo() {
		return seatInfo;
	}

	public void setSeatInfo(String seatInfo) {
		this.seatInfo = seatInfo;
	}

	public int getTicketPrice() {
		return ticketPrice;
	}

	public double getTicketPriceShow() {
		return ticketPrice/100.0;
	}

	public void setTicketPrice(int ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public int getTicketFirstPrice() {
		return ticketFirstPrice;
	}

	public double getTicketFirstPriceShow() {
		return ticketFirstPrice/100.0;
	}

	public void setTicketFirstPrice(int ticketFirstPrice) {
		this.ticketFirstPrice = ticketFirstPrice;
	}

	public String getApplyRefundTime() {
		return applyRefundTime;
	}

	public String getPayType() {
		return payType;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public List<FilmOrderRefund> getRefundDesc() {
		return refundDesc;
	}

	public String getRefundReason() {
		return refundReason;
	}

	/**
	 * A non-static inner class, so each instance holds a hidden reference to an enclosing
	 * FilmOrder and can only be created through one. Serializing an instance also serializes that
	 * order.
	 */
	public class IntegralInfo implements Serializable{
		private String useType;//使用积分情况说明 0-订单不满足积分使用条件 1-可提前使用积分 2-需满足一定条件后才能使用积分
		/**
		 * Kept as an int here, unlike MoneyBean, where the member balance is a double.
		 */
		private int memberBalance;//用户余额
		private int exchangeIntegral;//兑换消耗积分
		private int exchangeAmount;//兑换金额

		public String getUseType() {
			return useType;
		}

		public void setUseType(String useType) {
			this.useType = useType;
		}

		public int getMemberBalance() {
			return memberBalance;
		}

		public void setMemberBalance(int memberBalance) {
			this.memberBalance = memberBalance;
		}

		public int getExchangeIntegral() {
			return exchangeIntegral;
		}

		public void setExchangeIntegral(int exchangeIntegral) {
			this.exchangeIntegral = exchangeIntegral;
		}

		public int getExchangeAmount() {
			return exchangeAmount;
		}

		/**
		 * Uses the same hundredths conversion as the order amounts, so 300 shows as 3.0.
		 */
		public double getExchangeAmountShow() {
			return exchangeAmount/100.0;
		}

		public void setExchangeAmount(int exchangeAmount) {
			this.exchangeAmount = exchangeAmount;
		}
	}

	/**
	 * An inner class in the same form as IntegralInfo. Its goodsPrice is a separate field from the
	 * order-level goodsPrice.
	 */
	public class Good implements Serializable {
		public String goodsCode;// 商品编码
		public String goodsName;// 商品名称
		/**
		 * Read through getGoodsPriceShow as value/100.0, so 800 shows as 8.0.
		 */
		public int goodsPrice;// 商品价格
		public int amount;// 数量
		public int storefrontPrice;//门店价格

		public int getStorefrontPrice() {
			return storefrontPrice;
		}

		public double getStorefrontPriceShow() {
			return storefrontPrice/100.0;
		}

		public void setStorefrontPrice(int storefrontPrice) {
			this.storefrontPrice = storefrontPrice;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public String getGoodsCode() {
			return goodsCode;
		}

		public void setGoodsCode(String goodsCode) {
			this.goodsCode = goodsCode;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public int getGoodsPrice() {
			return goodsPrice;
		}

		public double getGoodsPriceShow() {
			return goodsPrice/100.0;
		}

		public void setGoodsPrice(int goodsPrice) {
			this.goodsPrice = goodsPrice;
		}
	}

	/**
	 * String overload that stores the text without checking it. Non-numeric text only fails later,
	 * when getOrderTimeOut parses it.
	 */
	public void setOrderTimeOut(String orderTimeOut) {
		this.orderTimeOut = orderTimeOut;
	}

	public void setShowStartTime(String showStartTime) {
		this.showStartTime = showStartTime;
	}

	public void setShowState(String showState) {
		this.showState = showState;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setApplyRefundTime(String applyRefundTime) {
		this.applyRefundTime = applyRefundTime;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setRefundDesc(List<FilmOrderRefund> refundDesc) {
		this.refundDesc = refundDesc;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	/**
	 * Prints only eight identifying fields and leaves out prices, refund data and goods.
	 */
	@Override
	public String toString() {
		return "FilmOrder{" +
				"filmCount='" + filmCount + '\'' +
				", orderNo='" + orderNo + '\'' +
				", orderState='" + orderState + '\'' +
				", filmName='" + filmName + '\'' +
				", filmPoster='" + filmPoster + '\'' +
				", seatInfo='" + seatInfo + '\'' +
				", hallName='" + hallName + '\'' +
				", orderTime='" + orderTime + '\'' +
				'}';
	}
}
