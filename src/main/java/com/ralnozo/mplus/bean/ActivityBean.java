/*
 * Serializable holder for one event's code, name, image, description and start and end times, so a
 * whole event can travel in an Intent extra.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Cinema activity (event) as listed under "events".
 */
public class ActivityBean implements Serializable {
    private String eventCode;
    private String eventName;
    private String eventImg;
    private String eventDesc;
    /**
     * Start and end times are raw strings; nothing here parses, formats or compares them, so any
     * order check between the two is left to the caller.
     */
    private String eventStartTime;
    private String eventEndTime;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }
}
