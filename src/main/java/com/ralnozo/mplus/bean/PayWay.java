/*
 * Immutable description of one payment option: all five values are fixed in the constructor and
 * only read afterwards; iconRes holds an int resource id, and badge and desc are taken as given,
 * null included, since none is checked.
 */
package com.ralnozo.mplus.bean;

/**
 * A payment way offered in the pay lists. type is one of Constants.TYPE_PAY_*.
 */
public class PayWay {
    private int type;
    private String name;
    private int iconRes;
    private String badge;
    private String desc;

    public PayWay(int type, String name, int iconRes, String badge, String desc) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
        this.badge = badge;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getBadge() {
        return badge;
    }

    public String getDesc() {
        return desc;
    }
}
