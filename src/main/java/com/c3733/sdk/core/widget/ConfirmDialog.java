/*
 * Delete-account confirmation with a cancel button. The confirm button exists only after
 * setCallback, which returns the builder for chaining.
 */
package com.c3733.sdk.core.widget;

import android.app.AlertDialog;
import android.content.Context;

/** 删除账号确认 */
public final class ConfirmDialog extends AlertDialog.Builder {

	public ConfirmDialog(Context context) {
		super(context);
		setMessage("确定删除该账号吗？");
		setNegativeButton("取消", null);
	}

	public ConfirmDialog setCallback(ConfirmCallback callback) {
		setPositiveButton("确定", callback);
		return this;
	}

}
