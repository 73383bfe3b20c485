/*
 * Keeps at most one progress dialog in a static field, so any code can close the spinner another
 * part of the flow opened.
 */
package com.c3733.sdk.core.util;

import android.app.ProgressDialog;
import android.content.Context;

/** 加载中对话框，同时只有一个 */
public final class LoadingDialog {

	private static ProgressDialog dialog;

	public static void show(Context context) {
		show(context, "加载中...");
	}

	public static void show(Context context, String msg) {
		// The earlier dialog is closed first, so a second show cannot leave an unreachable dialog
		// on screen.
		dismiss();
		dialog = ProgressDialog.show(context, null, msg);
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes repeated dismiss calls do nothing.
			dialog = null;
		}
	}

}
