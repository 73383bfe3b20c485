/*
 * Runnable that fetches a fresh post body from DrawableHelper.getWebExtra, stores it on the
 * dialog, then re-posts the dialog's URL with those same bytes.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.DrawableHelper;

/** 以最新会话重新加载网页 */
final class SessionRefreshTask implements Runnable {

	private final WebViewDialog dialog;

	SessionRefreshTask(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.postData = DrawableHelper.getWebExtra();
		dialog.webView.postUrl(dialog.url, dialog.postData);
	}

}
