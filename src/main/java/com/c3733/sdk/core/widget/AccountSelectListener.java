/*
 * Callback for choosing a saved account from the dropdown.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.model.UserInfo;

/** 下拉选择账号回调 */
public interface AccountSelectListener {

	void onAccountSelected(UserInfo userInfo);

}
