/*
 * Handles login and register replies. On a successful reply it stores the session id, saves the
 * account at the front of the local cache, marks it current, closes the login dialog and tells the
 * game. On an error it dismisses the loading dialog and shows a toast. The uid passed to the game
 * is the one onCookie stored, which LoginApi delivers just before onSuccess.
 */
package com.c3733.sdk.core.login;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkParam;
import com.c3733.sdk.core.api.ApiCallback;
import com.c3733.sdk.core.api.ApiResponse;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.LoginController;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.core.util.UserCache;
import com.c3733.sdk.utils.ToastUtil;

/** 登录、注册的应答 */
public final class LoginCallback extends ApiCallback {

	private final BaseLoginView view;
	private final String account;
	private final String password;

	public LoginCallback(BaseLoginView view, String account, String password) {
		this.view = view;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		// Dismissed first, so the spinner goes away on every path below.
		LoadingDialog.dismiss();
		if (!res.isSuccess()) {
			ToastUtil.showShortToast(res.getMessage());
			return;
		}
		SdkParam param = CoreApi.sdkParam;
		try {
			// A reply without sessionid stops here, before anything is cached or reported.
			param.sessionId = res.getString("sessionid");
		} catch (Exception e) {
			LogUtil.log(e);
			ToastUtil.showShortToast("数据异常");
			return;
		}
		UserInfo user = new UserInfo(account, password);
		UserCache.saveUser(user);
		LoginController.currentUser = user;
		view.controller.dialog.dismiss();
		// uid may still be null, or a value from an earlier reply, when the reply carried no
		// HUOSHUID cookie.
		GameSDK.defaultSDK().listener.onLoginSuccess(param.uid, param.sessionId);
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast(msg);
	}

	/** Cookie HUOSHUID为用户ID */
	@Override
	public final void onCookie(String cookie) {
		// Only a cookie that starts with this name is read, so any other cookie leaves uid as it
		// was.
		if (cookie != null && cookie.startsWith("HUOSHUID=")) {
			// Keeps the text between the "=" and the first ";": "HUOSHUID=42; Path=/" gives "42".
			CoreApi.sdkParam.uid = cookie.replaceAll("^HUOSHUID=([^;]*).*$", "$1");
		}
	}

}
