/*
 * Static UI helpers for code-built drawables, animations, dp conversion, screen size, web dialogs
 * and the clipboard. Screen size comes from a static DisplayMetrics that only the constructor
 * fills, so one instance must be created before getScreenWidth, getScreenHeight or
 * BaseLoginView.getPixelWith720 is used.
 */
package com.c3733.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.c3733.sdk.core.widget.WebViewDialog;

/** 页面资源：代码生成的图形、动画与屏幕尺寸 */
public final class DrawableHelper {

	/** 游戏屏幕尺寸 */
	private static DisplayMetrics metrics;

	public DrawableHelper(Context context) {
		// Static state set by an instance constructor: each new instance replaces the metrics that
		// every caller reads.
		metrics = context.getResources().getDisplayMetrics();
	}

	public static Drawable createStrokeDrawable(int fillColor, float radius, int strokeWidth, int strokeColor) {
		// The cast holds because createRoundDrawable always returns a GradientDrawable.
		GradientDrawable drawable = (GradientDrawable) createRoundDrawable(fillColor, radius);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	public static Drawable createRoundDrawable(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static Drawable createColorDrawable(int color) {
		return new ColorDrawable(color);
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 2.75 gives
		// 41.25 + 0.5 = 41.75, which becomes 41, and 0.5dp at density 1.5 gives 0.75 + 0.5, which
		// becomes 1.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/** 以中心缩放 */
	public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, long duration,
			boolean fillAfter, int repeatCount, int repeatMode) {
		// Both pivots are 0.5 relative to the view itself, so the view grows or shrinks around its
		// own centre.
		Animation an = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(duration);
		an.setFillAfter(fillAfter);
		an.setRepeatCount(repeatCount);
		an.setRepeatMode(repeatMode);
		return an;
	}

	public static Animation createFadeIn() {
		Animation an = new AlphaAnimation(0f, 1f);
		an.setDuration(300);
		return an;
	}

	public static Animation createFadeOut() {
		Animation an = new AlphaAnimation(1f, 0f);
		an.setDuration(300);
		return an;
	}

	public static int getScreenWidth() {
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		return metrics.heightPixels;
	}

	/** 在对话框中打开网页，postData不为空时POST */
	public static void openWebPage(Context context, String title, String url, byte[] postData) {
		WebViewDialog dialog = new WebViewDialog(context);
		dialog.setTitle(title);
		dialog.setUrl(url);
		dialog.setPostData(postData);
		dialog.show();
	}

	/** 网页附带的会话参数 */
	public static byte[] getWebExtra() {
		SdkParam param = CoreApi.sdkParam;
		// A null uid or session becomes an empty value, so the keys are always present, for
		// example appid=X&uid=&sessionid= before login.
		return ("appid=" + param.appId + "&uid=" + (param.uid == null ? "" : param.uid)
				+ "&sessionid=" + (param.sessionId == null ? "" : param.sessionId)).getBytes();
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText("text", text));
	}

}
