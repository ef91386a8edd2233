package com.ralnozo.mplus.widget.seatselect;

/**
 * Told by the seat map when a seat is picked or given up; column and row are 0-based grid
 * indices. The return value is not used by the map.
 */
public interface OnSeatClickListener {
    boolean selectSeat(int column_num, int row_num, boolean selected);

    boolean cancelSelect(int column_num, int row_num, boolean selected);

    void a();
}
