package com.ralnozo.mplus.bean;

/**
 * The "body" sent to the pay gateway, as JSON.
 */
public class OrderBody {
    private String orderType;
    private String cinemaCode;

    public OrderBody(String orderType, String cinemaCode) {
        this.orderType = orderType;
        this.cinemaCode = cinemaCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCinemaCode() {
        return cinemaCode;
    }
}
