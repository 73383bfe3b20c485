/*
 * Shows short or long toasts from any thread by posting to the main looper. The Activity used is
 * GameSDK.defaultSDK().activity as read when the post runs, not when show is called.
 */
package com.c3733.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

public final class ToastUtil {

	public static void showShortToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	/** 网页接口在子线程调用，转到主线程显示 */
	private static void show(final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameSDK.defaultSDK().activity, msg, duration).show();
			}
		});
	}

}
