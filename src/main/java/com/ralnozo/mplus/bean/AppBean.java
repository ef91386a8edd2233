package com.ralnozo.mplus.bean;

/**
 * Entry of the app grid on the activity tab.
 */
public class AppBean {
    private String name;

    public AppBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
