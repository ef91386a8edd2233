/*
 * Pairs a notice title with its content as two plain, unchecked strings; being Serializable lets
 * the whole object be written into a Bundle or another serialised form.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Notice sent with the widget update broadcast.
 */
public class Notice implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
