/*
 * Wraps a server reply made of resultCode, resultDesc and a resultData object, kept as JSON text
 * and parsed into T on request.
 */
package com.ralnozo.mplus.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultObjectData<T> {
	public String resultCode;
	public String resultDesc;
	public String resultData;

	/**
	 * Null or empty content, or a JSONException, leaves the remaining fields null. isSucess then
	 * returns false unless resultCode was already read.
	 */
	public ResultObjectData(String content) {
		if (content != null && content.length () != 0 ) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject (content);
				resultCode = jsonObject.getString ("resultCode");
				resultDesc = jsonObject.getString ("resultDesc");
				resultData = jsonObject.getJSONObject("resultData").toString();
			} catch (JSONException e) {
				e.printStackTrace ();
			}
		}
	}

	public boolean isSucess() {
		if (resultCode == null) {
			return  false;
		}
		// The reply counts as a success only when the code is exactly "0".
		return resultCode.equals ("0");
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public T getResultData(Class<T> tClass) {
		return com.alibaba.fastjson.JSONObject.parseObject (resultData,tClass);
	}
}
