/*
 * Sends form-encoded POSTs to GameSDK.serverUrl plus a path, on a new thread for each call, and
 * delivers the result on the main thread. Every body carries the session fields from
 * CoreApi.sdkParam followed by the call's own key/value pairs. A reply is passed to onSuccess even
 * when its code means failure, so callbacks check isSuccess. Only a network, HTTP or parse error
 * reaches onFailure.
 */
package com.c3733.sdk.core.api;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkParam;
import com.c3733.sdk.core.ui.LoginController;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.params.PayParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** 平台接口：子线程请求，主线程回调 */
public final class LoginApi {

	public static void init() {
		post("/init", new InitCallback(null));
	}

	/** 显示登录界面 */
	public static void startLogin() {
		new LoginController(GameSDK.defaultSDK().activity).show();
	}

	public static void login(String account, String password, ApiCallback callback) {
		post("/login", callback, "account", account, "password", password);
	}

	public static void register(String account, String password, ApiCallback callback) {
		post("/register", callback, "account", account, "password", password);
	}

	/** 支付前校验会话 */
	public static void startPay(PayParams params, ApiCallback callback) {
		post("/pay/start", callback, "orderid", params.orderId);
	}

	/** 下单 */
	public static void pay(PayParams params, String payWay, ApiCallback callback) {
		post("/pay/order", callback, "orderid", params.orderId, "product", params.productName,
				"amount", String.valueOf(params.amount), "payway", payWay);
	}

	/** 查询订单状态 */
	public static void queryOrder(PayParams params, ApiCallback callback) {
		post("/pay/state", callback, "orderid", params.orderId);
	}

	/**
	 * params must alternate key and value; an odd length would read past the end in the loop
	 * below.
	 */
	private static void post(final String path, final ApiCallback callback, String... params) {
		final SdkParam param = CoreApi.sdkParam;
		final StringBuilder body = new StringBuilder();
		// These fields are read now, on the caller's thread, so a session change after this call
		// does not affect this request.
		String[] common = { "appid", param.appId, "agentid", param.agentId, "clientid", param.clientId,
				"version", param.version, "sessionid", param.sessionId };
		try {
			for (String[] pairs : new String[][] { common, params }) {
				for (int i = 0; i < pairs.length; i += 2) {
					// Null values are skipped, so before login the body has no sessionid pair at
					// all, rather than an empty one.
					if (pairs[i + 1] != null) {
						// The separator is added only once the body is non-empty, giving
						// "appid=a&agentid=b" with no leading ampersand.
						body.append(body.length() > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
					}
				}
			}
		} catch (Exception e) {
			// If encoding fails, the request still goes out with the pairs gathered so far.
			LogUtil.log(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String cookie = null;
				ApiResponse res = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(GameSDK.serverUrl + path).openConnection();
					// The timeout in SdkParam is in seconds, so a value of 10 gives 10000 ms for
					// connecting and again for reading.
					conn.setConnectTimeout(param.timeout * 1000);
					conn.setReadTimeout(param.timeout * 1000);
					conn.setDoOutput(true);
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// HttpURLConnection throws here on an HTTP error status, so such replies take
					// the failure path.
					InputStream in = conn.getInputStream();
					cookie = conn.getHeaderField("Set-Cookie");
					// The \A delimiter makes the whole stream a single token, so the full body is
					// parsed. Invalid JSON leaves res null and becomes a network failure.
					res = new ApiResponse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
				} catch (Exception e) {
					LogUtil.log(e);
				}
				final String setCookie = cookie;
				final ApiResponse response = res;
				// Callbacks touch views and dialogs, so they are posted to the main looper rather
				// than run on this worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							callback.onFailure(-1, "网络异常");
						} else {
							// The cookie comes first so LoginCallback can store uid before
							// onSuccess reports it to the game.
							callback.onCookie(setCookie);
							callback.onSuccess(response);
						}
					}
				});
			}
		}).start();
	}

}
