/*
 * Receives platform request results on the main thread, with an optional hook for the response
 * cookie.
 */
package com.c3733.sdk.core.api;

/** 平台接口回调，在主线程调用 */
public abstract class ApiCallback {

	public abstract void onSuccess(ApiResponse res);

	public abstract void onFailure(int code, String msg);

	/** 应答的Set-Cookie，先于onSuccess */
	public void onCookie(String cookie) {
	}

}
