/*
 * Keeps an in-process map from action string to receivers. It delivers an Intent by calling
 * onReceive directly on each receiver registered for its action. Delivery happens on the sender's
 * thread, in registration order, and each receiver gets null as its Context.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 进程内广播 */
public final class LightBroadcastManager {

	private static final LightBroadcastManager instance = new LightBroadcastManager();

	private final Map<String, List<BroadcastReceiver>> receivers = new HashMap<String, List<BroadcastReceiver>>();

	public static LightBroadcastManager getInstance() {
		return instance;
	}

	public void registerReceiver(BroadcastReceiver receiver, String action) {
		if (!receivers.containsKey(action)) {
			receivers.put(action, new ArrayList<BroadcastReceiver>());
		}
		// Nothing removes duplicates, so registering the same receiver twice for one action makes
		// it run twice per broadcast.
		receivers.get(action).add(receiver);
	}

	public void sendBroadcast(Intent intent) {
		List<BroadcastReceiver> list = receivers.get(intent.getAction());
		if (list != null) {
			for (BroadcastReceiver receiver : list) {
				receiver.onReceive(null, intent);
			}
		}
	}

}
