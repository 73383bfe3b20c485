/*
 * Runs the SDK as a game would: it starts a PlatformServer, points GameSDK.serverUrl at it, builds
 * an Activity and calls init with a listener that prints each callback. It then sleeps and idles
 * the main looper until an init callback sets the flag or 500 rounds pass, and then stops the
 * server. Nothing is asserted, so a timeout still passes.
 */
package com.c3733.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.stubs.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game that starts the SDK: run with mvn -B -q test -Dtest=ExampleGame */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void start() throws Exception {
		PlatformServer server = new PlatformServer(1001);
		GameSDK.serverUrl = server.url();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		MetaData metaData = new MetaData();
		metaData.appid = 1001;
		metaData.agentid = "example";
		// A one-element array lets the anonymous listener set the flag, since a local boolean
		// could not be assigned from inside it.
		final boolean[] answered = new boolean[1];
		GameSDK.defaultSDK().init(game, metaData, new GameSDK.SDKListener() {
			public void onInitSuccess() { answered[0] = true; System.out.println("game: init success"); }
			public void onInitFailure(String msg) { answered[0] = true; System.out.println("game: init failure " + msg); }
			public void onLoginSuccess(String uid, String sessionId) { System.out.println("game: login " + uid); }
			public void onPaySuccess(String msg) { System.out.println("game: pay success " + msg); }
			public void onPayError(String msg) { System.out.println("game: pay error " + msg); }
			public void onPayCancel() { System.out.println("game: pay cancel"); }
			public void onLogout() { System.out.println("game: logout"); }
		});
		for (int i = 0; i < 500 && !answered[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
	}

}
