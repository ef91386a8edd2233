/*
 * Carries a seat-map reply: the seats, the grid size as maxRow and maxCol text, and two ticket
 * limits, with plain accessors only.
 */
package com.ralnozo.mplus.bean;

import java.util.ArrayList;
import java.util.List;

public class SeatInfoResult {
	private List<String> nos;
	/**
	 * These are two separate limits. This class does not choose between them or check a selection
	 * against either.
	 */
	private int limitTicketAmount;
	private int eventLimitTicketAmount;
	private String maxRow;
	private String maxCol;
	private ArrayList<Seat> seats;

	public List<String> getNos() {
		return nos;
	}

	public void setNos(List<String> nos) {
		this.nos = nos;
	}

	public int getLimitTicketAmount() {
		return limitTicketAmount;
	}

	public void setLimitTicketAmount(int limitTicketAmount) {
		this.limitTicketAmount = limitTicketAmount;
	}

	public int getEventLimitTicketAmount() {
		return eventLimitTicketAmount;
	}

	public void setEventLimitTicketAmount(int eventLimitTicketAmount) {
		this.eventLimitTicketAmount = eventLimitTicketAmount;
	}

	public String getMaxRow() {
		return maxRow;
	}

	public void setMaxRow(String maxRow) {
		this.maxRow = maxRow;
	}

	public String getMaxCol() {
		return maxCol;
	}

	public void setMaxCol(String maxCol) {
		this.maxCol = maxCol;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object.
	 */
	public ArrayList<Seat> getSeats() {
		return seats;
	}

	public void setSeats(ArrayList<Seat> seats) {
		this.seats = seats;
	}

}
