package com.ralnozo.mplus.bean;

import java.util.ArrayList;

/**
 * One row of the seat map: its label and the seats the server listed for it.
 */
public class SeatInfo {
    private String row;
    private String desc;
    private ArrayList<Seat> seatList;

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<Seat> getSeatList() {
        return seatList;
    }

    public void setSeatList(ArrayList<Seat> seatList) {
        this.seatList = seatList;
    }
}
