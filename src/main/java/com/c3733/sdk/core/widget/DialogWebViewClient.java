package com.c3733.sdk.core.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 非http(s)链接交给外部应用打开 */
final class DialogWebViewClient extends WebViewClient {

	private final WebViewDialog dialog;

	DialogWebViewClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		WebViewDialog.openUrl(dialog, url);
		return true;
	}

}
