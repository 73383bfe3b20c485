/*
 * Entry point the game calls: one eagerly created instance keeps the game activity, metadata and
 * result listener. init creates the shared SdkParam and posts the platform init request, login
 * opens the login dialog, pay starts the payment flow and logout clears the session. Results
 * return through SDKListener. init must run first, because request, cache and dialog code read the
 * activity, listener and SdkParam it sets.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkParam;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.pay.PayContainerView;
import com.c3733.sdk.core.ui.LoginController;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;

/** SDK入口 */
public final class GameSDK {

	/** 平台服务器地址 */
	public static String serverUrl = "http://u.gamesdk.example";

	private static final GameSDK sdk = new GameSDK();

	/** 游戏的Activity */
	public Activity activity;

	/** 游戏的回调 */
	public SDKListener listener;

	private MetaData metaData;

	/** 游戏接收SDK结果的回调 */
	public interface SDKListener {

		void onInitSuccess();

		void onInitFailure(String msg);

		void onLoginSuccess(String uid, String sessionId);

		void onPaySuccess(String msg);

		void onPayError(String msg);

		void onPayCancel();

		void onLogout();

	}

	private GameSDK() {
		// Any "action.logout" broadcast is forwarded to the game's listener, so init must have set
		// the listener before such a broadcast arrives.
		LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listener.onLogout();
			}
		}, "action.logout");
	}

	public static GameSDK defaultSDK() {
		return sdk;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public void init(Activity activity, MetaData metaData, SDKListener listener) {
		this.activity = activity;
		this.metaData = metaData;
		this.listener = listener;
		// Must come before LoginApi.init, whose request body is built from CoreApi.sdkParam.
		CoreApi.sdkParam = new SdkParam(activity);
		LoginApi.init();
	}

	public void login() {
		LoginApi.startLogin();
	}

	public void pay(Activity activity, PayParams payParams) {
		new PayContainerView(activity, payParams);
	}

	/** 注销：结束会话 */
	public void logout() {
		// Only local state is cleared: the next request omits sessionid because it is null, and
		// the listener is not called here.
		CoreApi.sdkParam.uid = null;
		CoreApi.sdkParam.sessionId = null;
		LoginController.currentUser = null;
	}

}
