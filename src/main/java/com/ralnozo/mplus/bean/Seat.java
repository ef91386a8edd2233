package com.ralnozo.mplus.bean;

/**
 * One seat of a hall. rowNum and colNum are 1-based grid positions as plain integer text; rowId
 * and colId are the labels shown to the user. seatStatus: -1 aisle, 1 free, 2 sold, 3 locked.
 */
public class Seat {
    private String seatNo;
    private String rowNum;
    private String colNum;
    private String rowId;
    private String colId;
    private String sectionId;
    private String seatStatus;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getColNum() {
        return colNum;
    }

    public void setColNum(String colNum) {
        this.colNum = colNum;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(String seatStatus) {
        this.seatStatus = seatStatus;
    }
}
