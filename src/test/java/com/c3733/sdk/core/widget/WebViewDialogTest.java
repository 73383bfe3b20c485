/*
 * Opens web pages with DrawableHelper.openWebPage against the test server and checks the
 * WebViewDialog. The tests cover GET loading when there is no post body, going back through
 * history and then closing, and which links stay inside the WebView. They also cover the bridge
 * methods a page calls.
 */
package com.c3733.sdk.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.c3733.sdk.SdkTestCase;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DrawableHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebViewDialogTest extends SdkTestCase {

	@Before
	public void initSdk() {
		init(APPID);
		events.clear();
	}

	private WebViewDialog open(byte[] postData) {
		// A null postData gives a page loaded by URL, and a non-null one a page that is not, as
		// the first two tests show.
		DrawableHelper.openWebPage(activity, "礼包", server.url() + "/gift", postData);
		return find(latestDialogView(), WebViewDialog.class).get(0);
	}

	private String nextStartedUrl() {
		// Links handed out of the WebView start an activity; this reads the data URL of the next
		// one started.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void getPageGoesBackThroughHistoryThenCloses() {
		WebViewDialog web = open(null);
		ShadowWebView shadow = shadowOf(web.webView);
		assertEquals("礼包", ((TextView) field(web, "titleView")).getText().toString());
		assertEquals(server.url() + "/gift", shadow.getLastLoadedUrl());
		// With history available, the back button goes back in the WebView and the dialog stays
		// open.
		shadow.setCanGoBack(true);
		((View) field(web, "backButton")).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(web.dialog.isShowing());
		shadow.setCanGoBack(false);
		assertTrue(web.onKey(web.dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(web.dialog.isShowing());
		// Closing on back with no history also destroys the WebView.
		assertTrue(shadow.wasDestroyCalled());
	}

	@Test
	public void postPageIsNotLoadedWithGetAndCloseCloses() {
		WebViewDialog web = open(DrawableHelper.getWebExtra());
		// A null last loaded URL shows loadUrl was not used for a page with a post body.
		assertNull(shadowOf(web.webView).getLastLoadedUrl());
		((View) field(web, "closeButton")).performClick();
		assertFalse(web.dialog.isShowing());
	}

	@Test
	public void onlyALinkOnThePagesOwnOriginStaysInside() {
		WebViewDialog web = open(null);
		WebViewClient client = shadowOf(web.webView).getWebViewClient();
		// false keeps a link on the server's own origin inside the WebView; a different scheme or
		// port, or a non-http scheme, returns true and goes to an activity.
		assertFalse(client.shouldOverrideUrlLoading(web.webView, server.url() + "/next"));
		assertTrue(client.shouldOverrideUrlLoading(web.webView, "https://127.0.0.1/next"));
		assertEquals("https://127.0.0.1/next", nextStartedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web.webView, "weixin://pay"));
		assertEquals("weixin://pay", nextStartedUrl());
	}

	@Test
	public void thePageBridge() {
		WebViewDialog web = open(DrawableHelper.getWebExtra());
		// updateSession picks up the new id set here; the body ends in &sessionid=s2 once the
		// looper has run.
		CoreApi.sdkParam.sessionId = "s2";
		web.updateSession();
		waitUntil(() -> true);
		assertTrue(new String(web.postData).endsWith("&sessionid=s2"));

		web.loadUrlToBrowse("http://127.0.0.1/page");
		assertEquals("http://127.0.0.1/page", nextStartedUrl());

		// goToGift copies the code to the clipboard and toasts once posted work runs.
		web.goToGift("GIFT1");
		waitUntil(() -> true);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功，请尽快使用", ShadowToast.getTextOfLatestToast());

		web.goToGame();
		web.goToGame(0);
		web.logout();
		// goToGame() reports success, goToGame(0) an error, and logout clears the session and
		// tells the game, in call order.
		assertEquals("[paySuccess 支付成功, payError 支付失败, logout]", events.toString());
		assertNull(CoreApi.sdkParam.sessionId);
	}

}
