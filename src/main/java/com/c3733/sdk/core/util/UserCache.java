/*
 * Stores saved accounts as a JSON array in private SharedPreferences, newest first, with one
 * account per name. Every call reads and rewrites the whole list through the activity kept by
 * GameSDK, so GameSDK.init must have run first.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 保存的账号，最新在前 */
public final class UserCache {

	private static SharedPreferences preferences() {
		return GameSDK.defaultSDK().activity.getSharedPreferences("sdk_users", Context.MODE_PRIVATE);
	}

	public static List<UserInfo> getUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			// An empty preference gives "[]" and so an empty list.
			JSONArray array = new JSONArray(preferences().getString("users", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				users.add(new UserInfo(jo.getString("account"), jo.getString("password")));
			}
		} catch (JSONException e) {
			// Bad data stops the loop, so the accounts read before the bad entry are still
			// returned.
			LogUtil.log(e);
		}
		return users;
	}

	public static UserInfo getLastUser() {
		List<UserInfo> users = getUsers();
		// Returns null when nothing is saved.
		return users.isEmpty() ? null : users.get(0);
	}

	public static void saveUser(UserInfo user) {
		List<UserInfo> users = remove(user);
		// Removing the same name first moves a saved account to the front: [b, a] saving a gives
		// [a, b].
		users.add(0, user);
		save(users);
	}

	public static void removeUser(UserInfo user) {
		save(remove(user));
	}

	/** 去掉同名账号 */
	private static List<UserInfo> remove(UserInfo user) {
		List<UserInfo> users = getUsers();
		// Walking backwards keeps removal from shifting the items not yet checked.
		for (int i = users.size() - 1; i >= 0; i--) {
			if (users.get(i).account.equals(user.account)) {
				users.remove(i);
			}
		}
		return users;
	}

	private static void save(List<UserInfo> users) {
		JSONArray array = new JSONArray();
		try {
			for (UserInfo user : users) {
				array.put(new JSONObject().put("account", user.account).put("password", user.password));
			}
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		// apply writes in the background; later reads in this process already see the new list.
		preferences().edit().putString("users", array.toString()).apply();
	}

}
