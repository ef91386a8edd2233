/*
 * Serializable bean for a mall item that also carries exchange-record data, so it can be passed
 * whole in an Intent extra. Its fields cover item details, a yuan amount plus points, a client-set
 * quantity, and record fields such as orderCode, saleTime and totalPrice. No field is derived from
 * another.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Mall goods, also used for exchange records. deductionPrice is in yuan, creditPoints and
 * totalPrice in points. buyNum is set on the client before ordering.
 */
public class GoodsInfo implements Serializable {
    private String goodsCode;
    private String goodsName;
    private String goodsImg;
    private String goodsDetail;
    private String goodsUrl;
    /**
     * Spelled goodsdelivery, unlike goodsDelivery in GoodsOrder; the accessors keep this spelling.
     */
    private String goodsdelivery;
    /**
     * salAcount and saleCount are separate strings; neither is parsed or kept in step with the
     * other here.
     */
    private String salAcount;
    /**
     * A double so fractional yuan amounts such as 12.5 fit; it is held apart from the integer
     * points fields.
     */
    private double deductionPrice;
    private int creditPoints;
    /**
     * A string, so callers parse it before any arithmetic; it stays null until set.
     */
    private String buyNum;
    private String saleCount;
    private String saleTime;
    private String orderCode;
    /**
     * Kept apart from creditPoints; nothing here computes one from the other.
     */
    private int totalPrice;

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

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getGoodsdelivery() {
        return goodsdelivery;
    }

    public void setGoodsdelivery(String goodsdelivery) {
        this.goodsdelivery = goodsdelivery;
    }

    public String getSalAcount() {
        return salAcount;
    }

    public void setSalAcount(String salAcount) {
        this.salAcount = salAcount;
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

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}
