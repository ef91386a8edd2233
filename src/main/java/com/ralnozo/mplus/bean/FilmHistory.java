/*
 * Groups one month's films, keeping year and month as strings.
 */
package com.ralnozo.mplus.bean;

import java.util.List;

/**
 * Films seen in one month.
 */
public class FilmHistory {
    private String year;
    private String month;
    /**
     * Stored as given, not copied; null until setFilms is called.
     */
    private List<Film> films;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<Film> getFilms() {
        return films;
    }

    public void setFilms(List<Film> films) {
        this.films = films;
    }
}
