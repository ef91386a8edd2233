/*
 * Typed form of a whole response, not just its data part, so the full onSuccess body can be parsed
 * into it.
 */
package com.ralnozo.mplus.bean;

/**
 * Whole reply of the film detail request, with the film in resultData.
 */
public class FilmInfoResult {
    private String resultCode;
    private String resultDesc;
    private Film resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public Film getResultData() {
        return resultData;
    }

    public void setResultData(Film resultData) {
        this.resultData = resultData;
    }
}
