package com.ralnozo.mplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Snack (sell) order. Money fields are ints in hundredths. orderState "1001"/"6" success,
 * "1002" failure. pickupGoodsCode is a comma list.
 */
public class SellOrder implements Serializable {
    public String orderId;
    public String orderCode;
    public String orderState;
    public String cinemaName;
    public String pickupGoodsCode;
    public String createTime;
    public int goodsPrice;
    public int goodsDisPrice;
    public int cardPayment;
    public int actualPayment;
    public int totalPrice;
    public List<SellRecord> sellRecords;

    /**
     * One goods line of the order.
     */
    public static class SellRecord implements Serializable {
        public String sellName;
        public int sellCount;
        public String sellUnit;
    }
}
