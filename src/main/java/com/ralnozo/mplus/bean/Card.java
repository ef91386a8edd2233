/*
 * Serializable value holder for a card offer, carrying descriptive strings plus price and discount
 * amounts. The int amount fields and the double cardPrice each have a *Show getter that divides by
 * 100, so a totalPrice of 1999 reads as 19.99. Other money-like fields such as cardFee,
 * rechargeAmount and ticketSettPrice stay strings, and this class does not convert them.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

public class Card implements Serializable {

    private String cardDesc;
    private String cardType;
    private String cardCode;
    private String cardName;
    private String cardValidityPeriod;
    private String cardId;
    /**
     * Unlike the other amounts this is a double, so getCardPriceShow keeps any fraction even
     * though it divides by the int 100.
     */
    private double cardPrice;
    private String cardFee;
    private String cardComments;
    private String cardPolicy;
    private String limitTime;
    private String rechargeAmount;
    /**
     * This flag is stored as a string and is not parsed or checked anywhere in this class;
     * isCompany is handled the same way.
     */
    private String isRecharge;
    private int totalPrice;
    private String isCompany;
    private String companyCode;
    /**
     * Of the int amounts, deductAmount and preferentialNum have no scaled getter, while
     * totalPrice, paymentAmount and preferentialPrice each have a *Show variant.
     */
    private int deductAmount;
    private int paymentAmount;
    private int preferentialPrice;
    private int preferentialNum;
    /**
     * Kept as a string, so unlike the int amounts it has no scaled getter and callers must parse
     * it themselves.
     */
    private String ticketSettPrice;

    public String getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(String isRecharge) {
        this.isRecharge = isRecharge;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getDeductAmount() {
        return deductAmount;
    }

    public int getPreferentialNum() {
        return preferentialNum;
    }

    public void setPreferentialNum(int preferentialNum) {
        this.preferentialNum = preferentialNum;
    }

    public String getTicketSettPrice() {
        return ticketSettPrice;
    }

    public void setTicketSettPrice(String ticketSettPrice) {
        this.ticketSettPrice = ticketSettPrice;
    }

    public void setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * Dividing by 100.0 forces floating-point division, so 1999 gives 19.99, whereas integer
     * division by 100 would truncate to 19.
     */
    public double getPaymentAmountShow() {
        return paymentAmount / 100.0;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    /**
     * Same scaling as getPaymentAmountShow; for example, 250 becomes 2.5.
     */
    public double getPreferentialPriceShow() {
        return preferentialPrice / 100.0;
    }

    public void setPreferentialPrice(int preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Same scaling; a zero or unset total reads as 0.0.
     */
    public double getTotalPriceShow() {
        return totalPrice / 100.0;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCardComments() {
        return cardComments;
    }

    public void setCardComments(String cardComments) {
        this.cardComments = cardComments;
    }

    public String getCardPolicy() {
        return cardPolicy;
    }

    public void setCardPolicy(String cardPolicy) {
        this.cardPolicy = cardPolicy;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardFee() {
        return cardFee;
    }

    public void setCardFee(String cardFee) {
        this.cardFee = cardFee;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    /**
     * cardPrice is already a double, so 2550 / 100 yields 25.5 without a cast.
     */
    public double getCardPriceShow() {
        return cardPrice / 100;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardValidityPeriod() {
        return cardValidityPeriod;
    }

    public void setCardValidityPeriod(String cardValidityPeriod) {
        this.cardValidityPeriod = cardValidityPeriod;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
