/*
 * Base for the payment pages: the constructor runs beforeInitViews, initViews, initData and
 * initListeners in that order, and every view handles its own clicks.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.DrawableHelper;

public abstract class BaseView extends RelativeLayout implements View.OnClickListener {

	public BaseView(Context context) {
		// The hooks run inside the super constructor, before subclass fields are assigned. They
		// cannot use constructor-set fields, and view fields they assign must have no initializer,
		// or it would overwrite them.
		super(context);
		beforeInitViews(context);
		initViews(context);
		initData(context);
		initListeners();
	}

	protected void beforeInitViews(Context context) {
	}

	protected abstract void initViews(Context context);

	protected void initData(Context context) {
	}

	protected void initListeners() {
	}

	public final int dp2px(float dp) {
		return DrawableHelper.dpToPx(getContext(), dp);
	}

}
