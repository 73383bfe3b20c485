/*
 * Keeps links in the dialog's WebView only when they are http or https with the same scheme, host
 * and port as the dialog's starting URL. Any other link is handed to WebViewDialog.openUrl.
 */
package com.c3733.sdk.core.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 只在本页来源内跳转，其他链接交给外部应用打开 */
final class DialogWebViewClient extends WebViewClient {

	private final WebViewDialog dialog;

	DialogWebViewClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri page = Uri.parse(url), home = Uri.parse(dialog.url);
		// Ports are compared as parsed, and an absent port parses as -1, so a link with an
		// explicit :443 differs from a home URL with no port.
		if ((url.startsWith("http:") || url.startsWith("https:")) && TextUtils.equals(page.getScheme(), home.getScheme())
				&& TextUtils.equals(page.getHost(), home.getHost()) && page.getPort() == home.getPort()) {
			return false;
		}
		WebViewDialog.openUrl(dialog, url);
		// True tells the WebView not to load the link itself.
		return true;
	}

}
