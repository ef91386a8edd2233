package com.ralnozo.mplus.bean;

/**
 * One goods line sent in "goodsInfo"; amount is the count as text.
 */
public class MealJson {
    private String goodsCode;
    private String amount;

    public MealJson(String goodsCode, String amount) {
        this.goodsCode = goodsCode;
        this.amount = amount;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getAmount() {
        return amount;
    }
}
