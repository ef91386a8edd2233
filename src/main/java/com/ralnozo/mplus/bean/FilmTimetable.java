/*
 * Describes one screening slot in a schedule: hall, film, start and end times, seat counts, and
 * the sale, event and original prices. Prices and seat counts are strings. The three price getters
 * turn a null or empty value into "0", so callers can parse or show them without a null check.
 * Every other getter returns its field unchanged. The class extends Entity and adds only plain
 * fields with accessors.
 */
package com.ralnozo.mplus.bean;

import android.text.TextUtils;

public class FilmTimetable extends Entity {

    // 放映厅名称
    private String hallName;
    // 活动编码
    private String eventCode;
    // 影片编号
    private String filmNo;
    /**
     * The event start and end times are separate from the showing's startTime and endTime, and
     * nothing here links them.
     */
    private String eventStartTime;
    /**
     * Both seat counts are text. This class does not parse them or check availableSeats against
     * hallSeats.
     */
    private String hallSeats;
    private String availableSeats;
    private String terraceFilmPrice; // 售价
    // 场次编码
    private String showCode;
    // 开始时间
    private String startTime;
    /**
     * Set and read independently of eventStartTime; no ordering between the two is checked.
     */
    private String eventEndTime;
    // 字幕
    private String filmLang;
    // 结束时间
    private String endTime;
    // 活动类型
    private String eventType;
    //影厅编码
    private String hallCode;
    // 是否可点击 true：可以点击 false：不可点击
    private boolean eventIsSatart;
    //影片编码
    private String filmCode;
    // 活动分组编号
    private int eventGroupNum;
    //放映等级
    private String filmSight;
    //点映价格
    private String eventPrice;
    //电影原价
    private String filmPrice;
    //上映时间
    private String showDateStr;
    //显示的时刻用这个
    private String showDate;

  	/**
  	 * showDate and showDateStr are independent fields, and neither setter updates the other.
  	 */
  	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getShowDateStr() {
		return showDateStr;
	}

	public void setShowDateStr(String showDateStr) {
		this.showDateStr = showDateStr;
	}

	public String getTerraceFilmPrice() {
        // TextUtils.isEmpty is true for both null and "", so either gives "0". A value such as
        // "35.5" is returned as it is, with no check that it is numeric.
        return TextUtils.isEmpty(terraceFilmPrice) ? "0" : terraceFilmPrice;
    }

    public void setTerraceFilmPrice(String terraceFilmPrice) {
        this.terraceFilmPrice = terraceFilmPrice;
    }

    public String getFilmCode() {
        return filmCode;
    }

    public void setFilmCode(String filmCode) {
        this.filmCode = filmCode;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    public int getEventGroupNum() {
        return eventGroupNum;
    }

    public void setEventGroupNum(int eventGroupNum) {
        this.eventGroupNum = eventGroupNum;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Returns false when never set, because boolean fields start false.
     */
    public boolean getEventIsSatart() {
        return eventIsSatart;
    }

    public void setEventIsSatart(boolean eventIsSatart) {
        this.eventIsSatart = eventIsSatart;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFilmLang() {
        return filmLang;
    }

    public void setFilmLang(String filmLang) {
        this.filmLang = filmLang;
    }

    public String getHallSeats() {
        return hallSeats;
    }

    public void setHallSeats(String hallSeats) {
        this.hallSeats = hallSeats;
    }

    public String getFilmNo() {
        return filmNo;
    }

    public void setFilmNo(String filmNo) {
        this.filmNo = filmNo;
    }


    public String getFilmPrice() {
        // Uses the same fallback as getTerraceFilmPrice: null or empty yields "0".
        return TextUtils.isEmpty(filmPrice)?"0":filmPrice;
    }

    public void setFilmPrice(String filmPrice) {
        this.filmPrice = filmPrice;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getFilmSight() {
        return filmSight;
    }

    public void setFilmSight(String filmSight) {
        this.filmSight = filmSight;
    }

    public String getEventPrice() {
         // Also falls back to "0", so a slot without an event price reads as zero rather than
         // null. Callers cannot tell an absent price from a real zero.
         return TextUtils.isEmpty(eventPrice)?"0":eventPrice;
    }

    public void setEventPrice(String eventPrice) {
        this.eventPrice = eventPrice;
    }

    public String getHallCode() {
        return hallCode;
    }

    public void setHallCode(String hallCode) {
        this.hallCode = hallCode;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }
}
