/*
 * Mutable holder of the seat map reply: resultCode and resultDesc as strings and resultData as a
 * nested SeatInfoResult. It has no success check of its own, so callers compare resultCode
 * themselves; all three fields stay null until set.
 */
package com.ralnozo.mplus.bean;

/**
 * Whole reply of the seat map request, with the seats in resultData.
 */
public class SeatListResult {
    private String resultCode;
    private String resultDesc;
    private SeatInfoResult resultData;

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

    public SeatInfoResult getResultData() {
        return resultData;
    }

    public void setResultData(SeatInfoResult resultData) {
        this.resultData = resultData;
    }
}
