/*
 * Base for Robolectric tests. Each test gets a fresh PlatformServer, whose URL is written to
 * GameSDK.serverUrl before a plain Activity is built, and the listener records every SDK callback
 * as a string in events. init and register block by running the main looper until events is
 * non-empty, so subclasses usually clear events afterwards to see only the callbacks their test
 * causes. find and field reach views by type and private fields by reflection.
 */
package com.c3733.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.c3733.sdk.core.login.BaseLoginView;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.stubs.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A game on a plain Activity, the platform stand-in, and what the game's listener heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected static final int APPID = 1001;
	protected PlatformServer server;
	protected Activity activity;
	/**
	 * Entries look like "login 10000 <sessionId>"; tests compare events.toString(), for example
	 * "[init]".
	 */
	protected final List<String> events = new ArrayList<String>();

	private final GameSDK.SDKListener listener = new GameSDK.SDKListener() {
		public void onInitSuccess() { events.add("init"); }
		public void onInitFailure(String msg) { events.add("initFailure " + msg); }
		public void onLoginSuccess(String uid, String sessionId) { events.add("login " + uid + " " + sessionId); }
		public void onPaySuccess(String msg) { events.add("paySuccess " + msg); }
		public void onPayError(String msg) { events.add("payError " + msg); }
		public void onPayCancel() { events.add("payCancel"); }
		public void onLogout() { events.add("logout"); }
	};

	@Before
	public final void startGame() throws Exception {
		server = new PlatformServer(APPID);
		// Set before any SDK call so requests go to this test's server on its ephemeral port.
		GameSDK.serverUrl = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public final void stopServer() {
		server.stop();
	}

	protected final void init(int appid) {
		MetaData metaData = new MetaData();
		metaData.appid = appid;
		metaData.agentid = "agent1";
		GameSDK.defaultSDK().init(activity, metaData, listener);
		// Both onInitSuccess and onInitFailure add to events, so either one ends the wait.
		waitUntil(() -> !events.isEmpty());
	}

	/** Quick register on the login screen that init shows. */
	protected final void register(String account, String password) throws Exception {
		// The screen is looked up a second time after showRegister, so the fields read below come
		// from the view shown after the switch.
		find(latestDialogView(), BaseLoginView.class).get(0).controller.showRegister();
		BaseLoginView register = find(latestDialogView(), BaseLoginView.class).get(0);
		((EditText) field(register, "etAccount")).setText(account);
		((EditText) field(register, "etPassword")).setText(password);
		((View) field(register, "btnRegister")).performClick();
		waitUntil(() -> !events.isEmpty());
	}

	/** Runs the main looper until the condition holds (HTTP answers come from another thread). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Idle runs before the check, so queued main-thread tasks always run first; waitUntil(()
		// -> true) therefore drains the looper once and returns, which tests use to flush posted
		// work.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// 500 rounds with a 10 ms sleep give roughly five seconds before the test fails.
		fail("timed out");
	}

	protected static View latestDialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The views of a type under root, in layout order. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first, root before children and children in index order, so get(0) is the first
		// match from the top of the tree.
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object target, String name) {
		try {
			// getDeclaredField looks only at the target's own class, so a field declared in a
			// superclass ends in an AssertionError.
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

}
