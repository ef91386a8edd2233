package com.ralnozo.mplus.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply of a paged list: resultData is an object holding the rows under a key the caller names,
 * and "hasNext". Non-public fields of the row type are filled too.
 */
public class ResultPageArrayData<T> {
    public String resultCode;
    public String resultDesc;
    public String resultData;
    private boolean hasNext;

    public ResultPageArrayData(String content) {
        if (content != null && content.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                resultCode = jsonObject.optString("resultCode", null);
                resultDesc = jsonObject.optString("resultDesc", null);
                JSONObject data = jsonObject.optJSONObject("resultData");
                if (data != null) {
                    resultData = data.toString();
                    hasNext = data.optBoolean("hasNext", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSucess() {
        return "0".equals(resultCode);
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * True unless the server says more pages follow.
     */
    public boolean isLast() {
        return !hasNext;
    }

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<T> getResultData(Class<T> tClass, String listKey) {
        String text = null;
        if (resultData != null) {
            try {
                JSONArray array = new JSONObject(resultData).optJSONArray(listKey);
                if (array != null) {
                    text = array.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ResultArrayData.parseList(text, tClass);
    }
}
