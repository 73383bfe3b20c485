/*
 * Reads the channel value from the game's manifest meta-data and forwards init results to the
 * listener held by GameSDK.defaultSDK().
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.LogUtil;

public final class SDKUtil {

	/** 游戏包清单meta-data中的渠道号，没有则为空 */
	public static String getChannelId(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data != null && data.get("channel") != null) {
				// String.valueOf also covers meta-data stored as a non-string; a numeric value 88,
				// for example, comes back as "88".
				return String.valueOf(data.get("channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log(e);
		}
		// Both a missing bundle or key and a package lookup failure end here with an empty string.
		return "";
	}

	public static void initSuccess() {
		GameSDK.defaultSDK().listener.onInitSuccess();
	}

	public static void initFailure(String msg) {
		GameSDK.defaultSDK().listener.onInitFailure(msg);
	}

}
