/*
 * Holds the SdkParam shared by the request and login code, and forwards payment results to the
 * listener registered through GameSDK.init, which must have run first.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;

public final class CoreApi {

	/** SDK参数 */
	public static SdkParam sdkParam;

	public static void paySuccess(String msg) {
		GameSDK.defaultSDK().listener.onPaySuccess(msg);
	}

	public static void payError(String msg) {
		GameSDK.defaultSDK().listener.onPayError(msg);
	}

	public static void payCancel() {
		GameSDK.defaultSDK().listener.onPayCancel();
	}

}
