/*
 * Serializable bean for one mall goods order: its number, type and time, the goods with amount and
 * prices, the delivery mode with receiver details, an express number and a thanks text. Nothing is
 * computed or validated; each getter returns what its setter stored.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Mall goods order. deductionPrice is the unit price in yuan, creditPoints in points.
 * goodsDelivery: "0" pickup, "1" mailed (receiver fields set).
 */
public class GoodsOrder implements Serializable {
    private String orderNo;
    private String orderType;
    /**
     * A raw string; nothing here parses or formats it.
     */
    private String orderTime;
    private String goodsName;
    private String goodsImg;
    /**
     * A count kept as int, while the unit price is a double and the points an int.
     */
    private int goodsAmount;
    /**
     * Being a double, sums built from it such as 0.1 plus 0.2 pick up binary rounding, so format
     * before display.
     */
    private double deductionPrice;
    private int creditPoints;
    /**
     * A string, not a flag: callers compare text, and a null or unexpected value matches neither
     * "0" nor "1".
     */
    private String goodsDelivery;
    /**
     * The receiver fields are plain strings with no format check on the phone number or address.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * Stored as given; nothing here links it to goodsDelivery.
     */
    private String expressNo;
    private String thanksInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getDeductionPrice() {
        return deductionPrice;
    }

    public void setDeductionPrice(double deductionPrice) {
        this.deductionPrice = deductionPrice;
    }

    public int getCreditPoints() {
        return creditPoints;
    }

    public void setCreditPoints(int creditPoints) {
        this.creditPoints = creditPoints;
    }

    public String getGoodsDelivery() {
        return goodsDelivery;
    }

    public void setGoodsDelivery(String goodsDelivery) {
        this.goodsDelivery = goodsDelivery;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getThanksInfo() {
        return thanksInfo;
    }

    public void setThanksInfo(String thanksInfo) {
        this.thanksInfo = thanksInfo;
    }
}
