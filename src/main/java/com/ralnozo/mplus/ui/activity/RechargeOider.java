package com.ralnozo.mplus.ui.activity;

/**
 * 会员充值对象日志
 *
 */
class RechargeOider {

    String orderNo;// 订单编号

    String goodsName;// 商品名称

    String orderCode;// 交易编号

    String orderType;// 订单类型

    String content;// 订单内容

    /**
     * All amounts and times are strings; parse them before comparing or adding.
     */
    String payAmount;// 交易金额

    String recordMoney;// 充值金额

    String remainingAmount; // 交易后金额

    String integralAmount;

    String recordBalance;// 账户余额

    String recordName;

    String consumption;// 消费金额

    String recordTime;// 充值时间

    String consumptionTime;// 消费时间

    String recordState;// 记录状态
}
