/*
 * Plain holder for one stored push message. It keeps an id, the title, msg and type texts, a time
 * string and the read flag. It has a no-argument constructor, an id-only one, a full one, and a
 * getter and setter for each field, with no logic of its own.
 */
package com.ralnozo.mplus.model;

/**
 * A push message kept on the device. flag false means unread. The push JSON carries title, msg
 * and type.
 */
public class PushCache {

    private Long id;
    private String title;
    private String msg;
    /**
     * type starts as an empty string only through the no-argument and id-only constructors; the
     * full constructor and setType can still set it to null.
     */
    private String type = "";
    private String time;
    private Boolean flag;

    public PushCache() {
    }

    public PushCache(Long id) {
        this.id = id;
    }

    public PushCache(Long id, String title, String msg, String type, String time, Boolean flag) {
        this.id = id;
        this.title = title;
        this.msg = msg;
        this.type = type;
        this.time = time;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}
