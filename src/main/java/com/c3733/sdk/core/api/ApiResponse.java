/*
 * Wraps one platform reply. Status fields are read leniently, while data fields are read strictly.
 */
package com.c3733.sdk.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/** 平台应答：{"code":1,"msg":"","data":{}}，code为1表示成功 */
public final class ApiResponse {

	private final JSONObject json;

	public ApiResponse(String text) throws JSONException {
		json = new JSONObject(text);
	}

	public boolean isSuccess() {
		return getCode() == 1;
	}

	public int getCode() {
		// A reply without a code gets -1, so isSuccess is false.
		return json.optInt("code", -1);
	}

	public String getMessage() {
		return json.optString("msg");
	}

	public int getInt(String key) throws JSONException {
		// Throws JSONException when "data" or the key is missing or has the wrong type. Callers
		// catch this to treat the reply as bad data.
		return json.getJSONObject("data").getInt(key);
	}

	public String getString(String key) throws JSONException {
		return json.getJSONObject("data").getString(key);
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		return json.getJSONObject("data").getJSONObject(key);
	}

}
