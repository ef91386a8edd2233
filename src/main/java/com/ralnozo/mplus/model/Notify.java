/*
 * Plain entity for one show reminder: id stays null until a store assigns one, and flag is a
 * nullable Boolean, so unset differs from false.
 */
package com.ralnozo.mplus.model;

/**
 * A flash-sale reminder for a show. flag true means the reminder is set.
 */
public class Notify {

    private Long id;
    private String showCode;
    private Boolean flag;

    public Notify() {
    }

    /**
     * Takes a primitive boolean, so a reminder built here always has a non-null flag.
     */
    public Notify(String showCode, boolean flag) {
        this.showCode = showCode;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}
