/*
 * Wraps the init request's callback. On a successful response it stores the returned session key,
 * then either hands the response to a delegate or, with no delegate, starts login and reports init
 * success. Every failure path goes to the delegate or to SDKUtil.initFailure, and the user id is
 * taken from the response cookie.
 */
package com.c3733.sdk.core.api;

import android.text.TextUtils;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.utils.SDKUtil;

import org.json.JSONObject;

final class InitCallback extends ApiCallback {

	private final ApiCallback delegate;

	InitCallback(ApiCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		try {
			if (res.isSuccess()) {
				// 成功

				res.getInt("a");
				CoreApi.sdkParam.sessionKey = res.getString("b");
				res.getInt("c");
				res.getString("d");
				// 客服联系方式：e
				JSONObject joContact = res.getJSONObject("e");
				// qq
				joContact.optString("qq");
				// qq群
				joContact.optString("qqgroup");
				// 微信
				joContact.optString("wx");

				if (delegate != null) {
					delegate.onSuccess(res);
				} else {
					LoginApi.startLogin();
					// 渠道初始化完成！
					SDKUtil.initSuccess();
				}
			} else {
				// 请求失败
				if (delegate != null) {
					delegate.onFailure(res.getCode(), res.getMessage());
				} else {
					SDKUtil.initFailure(res.getMessage());
				}
			}
		} catch (Exception e) {
			// Any exception thrown while reading the response fields ends here and is reported as
			// code -1 with an empty message.
			LogUtil.log(e);
			// 解析异常
			if (delegate != null) {
				delegate.onFailure(-1, "");
			} else {
				SDKUtil.initFailure("数据异常");
			}
		}
	}

	@Override
	public final void onFailure(int code, String msg) {
		// 请求异常
		if (delegate != null) {
			delegate.onFailure(code, msg);
		} else {
			SDKUtil.initFailure(msg);
		}
	}

	@Override
	public final void onCookie(String cookie) {
		// 获取用户ID 写入到param
		if (!TextUtils.isEmpty(cookie)) {
			// This keeps the text before the first semicolon and strips the id prefix, so
			// "HUOSHUID=42; path=/" gives "42".
			int end = cookie.indexOf(";");
			String uid = end >= 0 ? cookie.substring(0, end) : cookie;
			uid = uid.replace("HUOSHUID=", "");
			CoreApi.sdkParam.uid = uid;
		}
	}

}
