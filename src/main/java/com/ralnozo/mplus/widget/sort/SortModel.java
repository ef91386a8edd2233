package com.ralnozo.mplus.widget.sort;

import java.io.Serializable;

/**
 * A city in the A-Z city list: name, code and the letter it is sorted under.
 */
public class SortModel implements Serializable {
    private String cityName;
    private String cityCode;
    private String sortLetters;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
