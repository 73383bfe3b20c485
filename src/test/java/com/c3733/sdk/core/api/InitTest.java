/*
 * Checks SDK init against the platform server. Success shows the login dialog and reports init,
 * and an appid the server does not know reports its refusal text. A manifest channel replaces the
 * agent id. An answer lacking the expected data fields reports a data error.
 */
package com.c3733.sdk.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import android.widget.TextView;

import com.c3733.sdk.SdkTestCase;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.login.LoginView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestCase {

	@Test
	public void initShowsTheLoginScreenAndTellsTheGame() {
		init(APPID);
		assertEquals("[init]", events.toString());
		assertEquals("agent1", CoreApi.sdkParam.agentId);
		assertNotNull(CoreApi.sdkParam.sessionKey);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, find(latestDialogView(), LoginView.class).size());
		assertEquals("用户登录", find(latestDialogView(), TextView.class).get(0).getText().toString());
	}

	@Test
	public void unknownAppidTellsTheGameThePlatformsRefusal() {
		// 7 differs from APPID 1001, so the server answers code 0 with its refusal text, which
		// reaches onInitFailure unchanged.
		init(7);
		assertEquals("[initFailure appid不存在]", events.toString());
	}

	@Test
	public void aChannelInTheGamesManifestReplacesTheAgentId() {
		Bundle metaData = new Bundle();
		metaData.putString("channel", "c88");
		// Writes the bundle straight into Robolectric's package record, so the channel key is
		// present in the application's meta-data when init reads it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		init(APPID);
		assertEquals("c88", CoreApi.sdkParam.agentId);
		assertTrue(CoreApi.sdkParam.channelFlag);
	}

	@Test
	public void answerMissingItsFieldsTellsTheGameDataError() throws Exception {
		init(APPID);
		events.clear();
		// Feeds InitCallback an answer with code 1 whose data has only key a, instead of the keys
		// a to e the server sends.
		new InitCallback(null).onSuccess(new ApiResponse("{\"code\":1,\"data\":{\"a\":1}}"));
		assertEquals("[initFailure 数据异常]", events.toString());
	}

}
