/*
 * Holds the title, text, links and image path for one share action, plus a FromTag naming where
 * the share started.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

public class ShareModel implements Serializable {

    public ShareModel() {
    }
    public String title;
    public String text;
    public String url;
    public String imgUrl;
    public String textSina;
    public String imagePath;
    public FromTag fromTag;

    @Override
    public String toString() {
        // Leaves fromTag out of the output.
        return "ShareModel{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", textSina='" + textSina + '\'' +
                ", imagePath='" + imagePath + '\'' +
                '}';
    }

    public enum FromTag {
        FILM,ACTIVITY,HISTORY,GOODS
    }
}
