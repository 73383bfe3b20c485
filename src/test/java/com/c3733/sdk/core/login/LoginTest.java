/*
 * Drives the login dialog shown by init through its private views. It covers register and login
 * round trips against the server, local checks on empty input, the password eye, the
 * saved-accounts drop-down and the forgot-password page. Each test starts after init with events
 * cleared. Server refusals appear as a toast while the dialog stays open and no callback is sent.
 */
package com.c3733.sdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestCase;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.UserCache;
import com.c3733.sdk.core.widget.DropDownMenu;
import com.c3733.sdk.core.widget.PopupItemView;
import com.c3733.sdk.core.widget.WebViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestCase {

	@Before
	public void initSdk() {
		init(APPID);
		events.clear();
	}

	/**
	 * Always the first BaseLoginView in the latest dialog, so after a switch such as tvRegister it
	 * returns the new screen.
	 */
	private static BaseLoginView screen() {
		return find(latestDialogView(), BaseLoginView.class).get(0);
	}

	/**
	 * Reads the private field of whatever screen is current, so the same name reaches the new
	 * screen's view after a switch.
	 */
	private static <T> T view(String name) throws Exception {
		return field(screen(), name);
	}

	private static void enter(String account, String password) throws Exception {
		((EditText) view("etAccount")).setText(account);
		((EditText) view("etPassword")).setText(password);
	}

	private static void click(String name) throws Exception {
		((View) view(name)).performClick();
	}

	/** Quick register, then log out and show the login screen again. */
	private void registerAndLogout(String account, String password) throws Exception {
		register(account, password);
		GameSDK.defaultSDK().logout();
		// login shows the screen again after logout; events is cleared so the logout callback does
		// not count toward the test.
		GameSDK.defaultSDK().login();
		events.clear();
	}

	@Test
	public void quickRegisterLogsInAndATakenAccountIsRefused() throws Exception {
		BaseLoginView login = screen();
		click("tvRegister");
		assertEquals("快速注册", find(latestDialogView(), TextView.class).get(0).getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) view("etPassword")).getInputType());
		enter("alice", "pw1");
		click("btnRegister");
		waitUntil(() -> !events.isEmpty());
		// The server numbers uids as 10000 plus the accounts already held, so the first account
		// gets 10000.
		assertEquals("[login 10000 " + CoreApi.sdkParam.sessionId + "]", events.toString());
		assertFalse(login.controller.dialog.isShowing());
		assertEquals("alice", UserCache.getLastUser().account);

		GameSDK.defaultSDK().login();
		login = screen();
		click("tvRegister");
		enter("alice", "pw2");
		click("btnRegister");
		// A taken account gives no callback, so the wait is on the toast instead of on events.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
		assertTrue(login.controller.dialog.isShowing());
	}

	@Test
	public void afterLogoutTheScreenIsPrefilledAndLogsIn() throws Exception {
		registerAndLogout("bob", "pw");
		// After logout, sdkParam no longer holds a session id.
		assertNull(CoreApi.sdkParam.sessionId);
		// The screen comes back filled with the last registered account and its password.
		assertEquals("bob", ((EditText) view("etAccount")).getText().toString());
		assertEquals("pw", ((EditText) view("etPassword")).getText().toString());
		BaseLoginView login = screen();
		click("btnLogin");
		waitUntil(() -> !events.isEmpty());
		assertEquals("[login 10000 " + CoreApi.sdkParam.sessionId + "]", events.toString());
		assertFalse(login.controller.dialog.isShowing());
	}

	@Test
	public void wrongPasswordShowsThePlatformsMessageAndStays() throws Exception {
		registerAndLogout("bob", "pw");
		enter("bob", "bad");
		BaseLoginView login = screen();
		click("btnLogin");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login.controller.dialog.isShowing());
		assertTrue(events.isEmpty());
	}

	@Test
	public void emptyAccountOrPasswordIsRefused() throws Exception {
		View content = (View) screen().getParent();
		enter("", "pw");
		click("btnLogin");
		// The empty-field check starts an animation on the screen's parent as well as showing a
		// toast.
		assertNotNull(content.getAnimation());
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		enter("bob", "");
		click("btnLogin");
		// Flushes posted work so the second toast is the latest one read below.
		waitUntil(() -> true);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());
	}

	@Test
	public void eyeShowsAndHidesThePassword() throws Exception {
		enter("bob", "secret");
		EditText password = view("etPassword");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		click("ivTransform");
		assertNull(password.getTransformationMethod());
		// Showing the password keeps the cursor at the end: 6 is the length of "secret".
		assertEquals(6, password.getSelectionEnd());
		click("ivTransform");
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void savedAccountsDropDownFillsAndRemoves() throws Exception {
		UserCache.saveUser(new UserInfo("ann", "a1"));
		UserCache.saveUser(new UserInfo("bob", "b1"));
		enter("ann", "");
		BaseLoginView login = screen();
		click("ivArrow");
		DropDownMenu menu = view("menu");
		assertTrue(menu.isShowing());
		assertNotNull(((View) view("ivArrow")).getAnimation());
		ListView list = (ListView) menu.getContentView();
		list.measure(0, 0);
		list.layout(0, 0, 400, 400);
		// The list is measured and laid out by hand so it has child views; bob, saved last, is at
		// index 0 and ann at 1.
		PopupItemView bob = (PopupItemView) list.getChildAt(0);
		PopupItemView ann = (PopupItemView) list.getChildAt(1);
		// The entry matching the typed account, ann, gets a different text color from the other
		// entry.
		assertEquals(0xff767575, find(bob, TextView.class).get(0).getCurrentTextColor());
		assertEquals(0xffff6905, find(ann, TextView.class).get(0).getCurrentTextColor());

		((View) field(bob, "closeIcon")).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the removal drops bob both from the adapter and from UserCache.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> true);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ann", UserCache.getUsers().get(0).account);
		assertEquals(1, UserCache.getUsers().size());

		// Picking ann fills both fields from the saved user and closes the menu.
		list.performItemClick(ann, 0, 0);
		waitUntil(() -> true);
		assertEquals("ann", ((EditText) field(login, "etAccount")).getText().toString());
		assertEquals("a1", ((EditText) field(login, "etPassword")).getText().toString());
		assertFalse(menu.isShowing());
	}

	@Test
	public void forgotPasswordOpensTheWebPageWithTheSession() throws Exception {
		click("tvForget");
		WebViewDialog web = find(latestDialogView(), WebViewDialog.class).get(0);
		assertEquals("忘记密码", ((TextView) field(web, "titleView")).getText().toString());
		assertEquals("http://u.gamesdk.example/float.php/admin/Forgetpwd/index", field(web, "url"));
		// No one is logged in here, so uid and sessionid are empty in the post body.
		assertEquals(new String((byte[]) field(web, "postData")), "appid=" + APPID + "&uid=&sessionid=");
	}

}
