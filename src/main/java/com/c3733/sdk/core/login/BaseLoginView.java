/*
 * Base for the pages inside the login dialog: the constructor calls initTitle, then initContent,
 * then initListeners, so the title exists before LoginController reads it and the views exist
 * before listeners attach.
 */
package com.c3733.sdk.core.login;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.ui.LoginController;

/** 登录对话框中的界面 */
public abstract class BaseLoginView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Public so page callbacks such as LoginCallback can reach the controller's dialog.
	 */
	public LoginController controller;

	/** 标题，显示在界面上方 */
	public String title;

	public BaseLoginView(LoginController controller, Context context) {
		super(context);
		// Assigned before the hooks run, so subclasses may use controller in them.
		this.controller = controller;
		initTitle(context);
		initContent(context);
		initListeners();
	}

	protected abstract void initTitle(Context context);

	protected abstract void initContent(Context context);

	protected abstract void initListeners();

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int dip2px(float dp) {
		return DrawableHelper.dpToPx(getContext(), dp);
	}

	/** 720宽设计稿上的长度换算到屏幕 */
	public final int getPixelWith720(int px) {
		// Scales by screen width, for example 100 on a 1080-pixel-wide screen becomes 100 * 1080 /
		// 720 = 150. Multiplying first keeps integer division from dropping the fraction early.
		return px * DrawableHelper.getScreenWidth() / 720;
	}

}
