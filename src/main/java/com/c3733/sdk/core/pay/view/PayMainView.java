/*
 * First payment page, showing the product name and amount with a pay button that opens the cashier
 * page. It also provides the static layout helpers the cashier and result pages reuse, so all
 * three pages share the same white background, padding, text and button style.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.base.BaseView;
import com.c3733.sdk.core.pay.PayContainerView;

/** 支付首页：商品与金额 */
public final class PayMainView extends BaseView {

	private final PayContainerView container;
	private TextView tvProduct;
	private TextView tvAmount;
	private Button btnPay;

	/**
	 * The texts are set here, not in initViews, because the views are created from the super
	 * constructor before container is assigned.
	 */
	public PayMainView(PayContainerView container, Context context) {
		super(context);
		this.container = container;
		tvProduct.setText("商品：" + container.payParams.productName);
		// The amount is shown with two decimals.
		tvAmount.setText(String.format("金额：%.2f元", container.payParams.amount));
	}

	@Override
	protected final void initViews(Context context) {
		// btnPay is only referenced here. Its click arrives through this page's onClick because
		// addButton registers the page as listener.
		LinearLayout layout = createLayout(this);
		tvProduct = addText(layout);
		tvAmount = addText(layout);
		btnPay = addButton(this, layout, "立即支付");
	}

	/** 支付页面：白底竖排 */
	static LinearLayout createLayout(BaseView page) {
		page.setBackgroundColor(Color.WHITE);
		LinearLayout layout = new LinearLayout(page.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 20dp of padding on every side; the page, not the layout, converts it because dp2px lives
		// on BaseView.
		int padding = page.dp2px(20);
		layout.setPadding(padding, padding, padding, padding);
		// Wrap-content height keeps the column at the top of the page instead of stretching it.
		page.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return layout;
	}

	static TextView addText(LinearLayout layout) {
		TextView text = new TextView(layout.getContext());
		text.setTextSize(16);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return text;
	}

	static Button addButton(BaseView page, LinearLayout layout, String label) {
		Button button = new Button(page.getContext());
		button.setTextColor(Color.WHITE);
		button.setText(label);
		// Same orange rounded style as the register button, with a 5dp corner radius.
		button.setBackgroundDrawable(DrawableHelper.createRoundDrawable(0xffff6905, page.dp2px(5)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, page.dp2px(40));
		// 10dp top margin separates each button from the item above it in the column.
		params.topMargin = page.dp2px(10);
		layout.addView(button, params);
		// The page becomes the listener, so a page's onClick receives clicks from every button
		// added through this helper.
		button.setOnClickListener(page);
		return button;
	}

	@Override
	public final void onClick(View v) {
		// The pay button is the only clickable view on this page.
		container.showCashierPage();
	}

}
