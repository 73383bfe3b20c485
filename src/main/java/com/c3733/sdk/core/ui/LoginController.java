/*
 * Builds the login dialog shown over the game: a white rounded card with a title bar and a content
 * frame where one login page at a time is placed. The pages switch through show and showRegister,
 * and the dialog cannot be cancelled, so only a login callback closes it. The static currentUser
 * is shared with LoginCallback, which sets it, and GameSDK.logout, which clears it.
 */
package com.c3733.sdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.login.BaseLoginView;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.login.RegisterView;
import com.c3733.sdk.core.model.UserInfo;

/** 游戏界面上的登录对话框 */
public final class LoginController {

	/** 当前登录用户 */
	public static UserInfo currentUser;

	public final Dialog dialog;

	private final Activity activity;

	private final TextView tvTitle;

	private final FrameLayout content;

	public LoginController(Activity activity) {
		this.activity = activity;
		int padding = DrawableHelper.dpToPx(activity, 15);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, 0, padding, padding);
		// The corner radius is a third of the padding: 15dp at density 2 gives 30 px padding and a
		// 10 px radius.
		layout.setBackgroundDrawable(DrawableHelper.createRoundDrawable(Color.WHITE, padding / 3));

		tvTitle = new TextView(activity);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setGravity(Gravity.CENTER);
		// Fixed 50dp title bar above the page content.
		layout.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, DrawableHelper.dpToPx(activity, 50));

		content = new FrameLayout(activity);
		layout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the rounded card corners show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(DrawableHelper.createColorDrawable(Color.TRANSPARENT));
		// Back and outside touches do nothing, so the game never gets a dialog closed with no
		// login result.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
	}

	public void show() {
		showView(new LoginView(this, activity));
	}

	public void showRegister() {
		showView(new RegisterView(this, activity));
	}

	private void showView(BaseLoginView view) {
		// Replaces the page instead of stacking it, so there is no back navigation between login
		// and register.
		content.removeAllViews();
		content.addView(view);
		// The page's title is read after its constructor ran initTitle.
		tvTitle.setText(view.title);
		dialog.show();
	}

	public UserInfo getCurrentUser() {
		// Returns the static value, so it is the same for every controller.
		return currentUser;
	}

	/** 输入有误：抖动界面 */
	public void onInputError() {
		Animation shake = new TranslateAnimation(0, DrawableHelper.dpToPx(activity, 10), 0, 0);
		shake.setDuration(500);
		// CycleInterpolator(3) sends the content right and back three times within 500 ms, up to
		// 10dp each way.
		shake.setInterpolator(new CycleInterpolator(3));
		content.startAnimation(shake);
	}

}
