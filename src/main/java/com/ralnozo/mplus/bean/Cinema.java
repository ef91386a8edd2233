/*
 * Plain holder for one cinema's code, full name, short name and address, all strings with no
 * checks.
 */
package com.ralnozo.mplus.bean;

/**
 * Cinema of a city. The code key is "cinemCode", as its getter is named.
 */
public class Cinema {
    /**
     * The field and its accessors share the spelling cinemCode, so renaming one means renaming all
     * three together.
     */
    private String cinemCode;
    private String cinemaName;
    private String cinemaShortName;
    private String cinemaAddress;

    public String getCinemCode() {
        return cinemCode;
    }

    public void setCinemCode(String cinemCode) {
        this.cinemCode = cinemCode;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaShortName() {
        return cinemaShortName;
    }

    public void setCinemaShortName(String cinemaShortName) {
        this.cinemaShortName = cinemaShortName;
    }

    public String getCinemaAddress() {
        return cinemaAddress;
    }

    public void setCinemaAddress(String cinemaAddress) {
        this.cinemaAddress = cinemaAddress;
    }
}
