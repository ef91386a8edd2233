/*
 * Serializable value holder for a voucher. Its name, code, type, policy, validity times and face
 * value are kept as strings, while totalPrice, paymentAmount, preferentialPrice, preferentialNum
 * and deductAmount are ints. The three *Show getters cast to double before dividing by 100, so a
 * paymentAmount of 850 reads as 8.5.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

public class Coupon implements Serializable {


    /**
     * Start and end times stay raw strings; nothing here parses or compares them.
     */
    private String endTime;
    private String startTime;
    private String voucherCode;
    private String voucherComments;
    private String voucherFilm;
    private String voucherName;
    /**
     * Face value is a string with no scaled getter, unlike the int price fields below.
     */
    private String voucherPar;
    private String voucherPolicy;
    private String voucherType;
    /**
     * Int amounts default to 0 until set, so their *Show getters return 0.0 for a coupon built
     * without them.
     */
    private int totalPrice;
    private int paymentAmount;
    private int preferentialPrice;
    private int preferentialNum;
    /**
     * Kept as a string, so it gets no scaled getter.
     */
    private String ticketSettPrice;
    private int deductAmount;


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

    /**
     * deductAmount and preferentialNum are returned raw, with no scaled variant.
     */
    public int getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * The cast happens before the division; without it 850 / 100 would be integer division and
     * give 8, losing the fraction.
     */
    public double getPaymentAmountShow() {
        return (double) paymentAmount / 100;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    /**
     * Same cast-then-divide scaling; for example, 1234 becomes 12.34.
     */
    public double getPreferentialPriceShow() {
        return (double) preferentialPrice / 100;
    }

    public void setPreferentialPrice(int preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Same scaling; an unset total of 0 reads as 0.0.
     */
    public double getTotalPriceShow() {
        return (double) totalPrice / 100;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherComments() {
        return voucherComments;
    }

    public void setVoucherComments(String voucherComments) {
        this.voucherComments = voucherComments;
    }

    public String getVoucherFilm() {
        return voucherFilm;
    }

    public void setVoucherFilm(String voucherFilm) {
        this.voucherFilm = voucherFilm;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherPar() {
        return voucherPar;
    }

    public void setVoucherPar(String voucherPar) {
        this.voucherPar = voucherPar;
    }

    public String getVoucherPolicy() {
        return voucherPolicy;
    }

    public void setVoucherPolicy(String voucherPolicy) {
        this.voucherPolicy = voucherPolicy;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }
}
