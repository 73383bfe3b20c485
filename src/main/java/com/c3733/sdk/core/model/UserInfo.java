/*
 * Account and password pair, as kept in the saved-account cache and as the current user.
 */
package com.c3733.sdk.core.model;

/** 用户账号 */
public final class UserInfo {

	public String account;
	public String password;

	public UserInfo(String account, String password) {
		this.account = account;
		this.password = password;
	}

}
