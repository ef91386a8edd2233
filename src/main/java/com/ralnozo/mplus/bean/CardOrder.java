/*
 * Serializable holder of a member-card order that stores the price as a whole number of hundredths
 * and derives the display amount from it.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Order for buying or recharging a member card. orderPrice is an int in hundredths.
 */
public class CardOrder implements Serializable {
    private String orderNo;
    private String orderType;
    private String cardCode;
    private String cardName;
    /**
     * An int keeps stored prices exact; getOrderPriceShow is the only conversion.
     */
    private int orderPrice;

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

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public double getOrderPriceShow() {
        // Dividing by 100.0 keeps the fraction: 2550 gives 25.5, where integer division would give
        // 25.
        return orderPrice / 100.0;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }
}
