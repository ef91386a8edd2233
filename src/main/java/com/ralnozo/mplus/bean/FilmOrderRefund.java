package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * One step of a refund: a title and its description.
 */
public class FilmOrderRefund implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
