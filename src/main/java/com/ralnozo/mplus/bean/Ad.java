package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Banner entry. adLinkType is one of Constants.AD_TYPE_*; adLink is a URL or a code, by type.
 */
public class Ad implements Serializable {
    private String adImg;
    private String adLink;
    private String adLinkType;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdLinkType() {
        return adLinkType;
    }

    public void setAdLinkType(String adLinkType) {
        this.adLinkType = adLinkType;
    }
}
