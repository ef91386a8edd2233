/*
 * Keeps the order number and order type exactly as the strings given, with no parsing or checks;
 * Serializable so the order can be passed or cached as one object.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * A newly created order as the server returns it.
 */
public class Order implements Serializable {
    private String orderNo;
    private String orderType;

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
}
