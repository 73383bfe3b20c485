/*
 * Positive-button handler of the delete dialog: it asks the row's popup to remove the row's
 * account.
 */
package com.c3733.sdk.core.widget;

import android.content.DialogInterface;

/** 确认后删除该行账号 */
final class ConfirmCallback implements DialogInterface.OnClickListener {

	private final PopupItemView itemView;

	ConfirmCallback(PopupItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		itemView.popup.removeItem(itemView.item);
	}

}
