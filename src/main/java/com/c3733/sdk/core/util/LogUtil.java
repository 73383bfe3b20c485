/*
 * Writes errors and debug text to the Android log under one tag; the string form joins its
 * arguments with spaces.
 */
package com.c3733.sdk.core.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtil {

	private static final String TAG = "GameSDK";

	public static void log(Throwable e) {
		Log.e(TAG, "", e);
	}

	public static void log(String... msg) {
		Log.d(TAG, TextUtils.join(" ", msg));
	}

}
