/*
 * Stores relative video and cover-image paths as set, and both getters prefix Api.HOST_PIC on
 * every read to form the full address.
 */
package com.ralnozo.mplus.bean;

import com.ralnozo.mplus.api.Api;

public class VideoInfo {
    private String videoUrl;
    private String imgUrl;

    public String getVideoUrl() {
        return Api.HOST_PIC + videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImgUrl() {
        return Api.HOST_PIC+imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
