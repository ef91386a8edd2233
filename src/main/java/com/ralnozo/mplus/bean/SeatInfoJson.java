/*
 * Mutable holder for one chosen seat in an order request: ten independent string fields, each with
 * a plain getter and setter and no validation, so unset fields stay null and set values are kept
 * exactly as given. Nothing here ties the fields to one another, so keeping position, section and
 * amounts consistent is up to whoever fills the object.
 */
package com.ralnozo.mplus.bean;

/**
 * One chosen seat as sent in the "seatInfo" array of an order. Prices are yuan strings.
 */
public class SeatInfoJson {
    private String seatNo;
    /**
     * This amount, like the three price fields below, is kept as text, so no rounding happens
     * here; a caller adding them up must parse each string, and a null or malformed value fails at
     * that point.
     */
    private String handlingFee;
    private String seatCol;
    private String seatRow;
    private String seatRowId;
    private String seatColId;
    private String sectionId;
    private String ticketPrice;
    private String eventPrice;
    private String strategyPrice;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getHandlingFee() {
        return handlingFee;
    }

    public void setHandlingFee(String handlingFee) {
        this.handlingFee = handlingFee;
    }

    public String getSeatCol() {
        return seatCol;
    }

    public void setSeatCol(String seatCol) {
        this.seatCol = seatCol;
    }

    public String getSeatRow() {
        return seatRow;
    }

    public void setSeatRow(String seatRow) {
        this.seatRow = seatRow;
    }

    public String getSeatRowId() {
        return seatRowId;
    }

    public void setSeatRowId(String seatRowId) {
        this.seatRowId = seatRowId;
    }

    public String getSeatColId() {
        return seatColId;
    }

    public void setSeatColId(String seatColId) {
        this.seatColId = seatColId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getEventPrice() {
        return eventPrice;
    }

    public void setEventPrice(String eventPrice) {
        this.eventPrice = eventPrice;
    }

    public String getStrategyPrice() {
        return strategyPrice;
    }

    public void setStrategyPrice(String strategyPrice) {
        this.strategyPrice = strategyPrice;
    }
}
