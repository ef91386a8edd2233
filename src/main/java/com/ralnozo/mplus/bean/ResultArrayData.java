/*
 * Parses a reply envelope with org.json, keeping resultCode, resultDesc and the resultData array
 * as raw text, and turns that text into typed rows with fastjson only when asked. Parse errors are
 * printed and leave the fields null instead of throwing.
 */
package com.ralnozo.mplus.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply whose resultData is an array. Non-public fields of the row type are filled too.
 */
public class ResultArrayData<T> {
    public String resultCode;
    public String resultDesc;
    public String resultData;

    public ResultArrayData(String content) {
        // Null or empty content leaves all three fields null, so isSucess returns false.
        if (content != null && content.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                resultCode = jsonObject.optString("resultCode", null);
                resultDesc = jsonObject.optString("resultDesc", null);
                // optJSONArray gives null when resultData is absent or is an object, which leaves
                // resultData null and the row list empty.
                JSONArray array = jsonObject.optJSONArray("resultData");
                if (array != null) {
                    resultData = array.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSucess() {
        // Success means resultCode is exactly the text "0"; a null code counts as failure.
        return "0".equals(resultCode);
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Never null: a missing or unparsable array gives an empty list.
     */
    public List<T> getResultData(Class<T> tClass) {
        return parseList(resultData, tClass);
    }

    /**
     * Shared with the paged reply type; the anonymous TypeReference given tClass supplies the
     * element type that erasure would otherwise lose.
     */
    static <E> List<E> parseList(String text, Class<E> tClass) {
        List<E> list = null;
        if (text != null) {
            try {
                list = JSON.parseObject(text, new TypeReference<List<E>>(tClass) {
                }.getType(), Feature.SupportNonPublicField);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<E>();
    }
}
