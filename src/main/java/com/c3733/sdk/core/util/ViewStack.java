/*
 * Page stack inside one container: push hides the current top and adds the new page, and pop
 * removes the top and shows the page beneath with animations. All pages stay attached until
 * popped, so each keeps its state.
 */
package com.c3733.sdk.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.LinkedList;

/** 页面栈 */
public final class ViewStack {

	private final ViewGroup container;

	private final LinkedList<View> views = new LinkedList<View>();

	public ViewStack(ViewGroup container) {
		this.container = container;
	}

	public void setRoot(View view) {
		container.removeAllViews();
		views.clear();
		// The root always fills the container.
		push(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void push(View view, int width, int height) {
		if (!views.isEmpty()) {
			// GONE rather than removed, so the page underneath keeps its views and input for when
			// it is shown again.
			views.getLast().setVisibility(View.GONE);
		}
		views.add(view);
		container.addView(view, new ViewGroup.LayoutParams(width, height));
	}

	public View getCurrentView() {
		return views.peekLast();
	}

	public boolean canGoBack() {
		// Pop is valid only when this is true, because the page below must exist.
		return views.size() > 1;
	}

	/** 移除顶部页面，退出动画结束前仍会绘制 */
	public void popWithAnimation(Animation exit, Animation enter) {
		View top = views.removeLast();
		top.startAnimation(exit);
		container.removeView(top);
		// Throws NoSuchElementException when the root itself was popped, so callers check
		// canGoBack first.
		View current = views.getLast();
		current.setVisibility(View.VISIBLE);
		current.startAnimation(enter);
	}

}
