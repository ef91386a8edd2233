/*
 * Holds one nearby place as plain get/set properties with no checks, so each getter returns
 * exactly what was last set, or null (zero for the rating) if nothing was set.
 */
package com.ralnozo.mplus.bean;

/**
 * A discount place near the cinema. nearStar is a 0-5 rating, nearDistance in metres.
 */
public class Nears {
    private String nearImg;
    private String nearName;
    private String nearAddress;
    /**
     * A primitive float, so an unset rating reads as 0 rather than null, and nothing here keeps a
     * set value inside the documented range.
     */
    private float nearStar;
    private String nearPrice;
    private String nearDistance;

    public String getNearImg() {
        return nearImg;
    }

    public void setNearImg(String nearImg) {
        this.nearImg = nearImg;
    }

    public String getNearName() {
        return nearName;
    }

    public void setNearName(String nearName) {
        this.nearName = nearName;
    }

    public String getNearAddress() {
        return nearAddress;
    }

    public void setNearAddress(String nearAddress) {
        this.nearAddress = nearAddress;
    }

    public float getNearStar() {
        return nearStar;
    }

    public void setNearStar(float nearStar) {
        this.nearStar = nearStar;
    }

    public String getNearPrice() {
        return nearPrice;
    }

    public void setNearPrice(String nearPrice) {
        this.nearPrice = nearPrice;
    }

    public String getNearDistance() {
        return nearDistance;
    }

    public void setNearDistance(String nearDistance) {
        this.nearDistance = nearDistance;
    }
}
