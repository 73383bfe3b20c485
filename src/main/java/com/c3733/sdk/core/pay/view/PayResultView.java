/*
 * Last payment page: on creation it asks the platform for the order status and shows it, and its
 * single button reports the result to the game and closes the payment dialog.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.api.ApiCallback;
import com.c3733.sdk.core.api.ApiResponse;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.base.BaseView;
import com.c3733.sdk.core.pay.PayContainerView;

/** 支付结果：向平台查询订单状态 */
public final class PayResultView extends BaseView {

	private final PayContainerView container;
	private TextView tvState;
	/**
	 * Stays false until a reply reports status 1, so pressing the button before the query returns,
	 * or after it fails, reports a payment error.
	 */
	private boolean paid;

	public PayResultView(final PayContainerView container, Context context) {
		super(context);
		this.container = container;
		// Sent after super returns, so tvState already exists when the reply arrives on the main
		// thread.
		LoginApi.queryOrder(container.payParams, new ApiCallback() {
			@Override
			public void onSuccess(ApiResponse res) {
				try {
					// Only status 1 counts as paid; any other number shows the unpaid text.
					paid = res.getInt("status") == 1;
					tvState.setText(paid ? "支付成功" : "未支付");
				} catch (Exception e) {
					// A missing status has two causes: an error reply shows the server message,
					// while a successful reply without status shows a data error.
					onFailure(res.getCode(), res.isSuccess() ? "数据异常" : res.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				tvState.setText(msg);
			}
		});
	}

	@Override
	protected final void initViews(Context context) {
		LinearLayout layout = PayMainView.createLayout(this);
		tvState = PayMainView.addText(layout);
		tvState.setText("正在查询订单...");
		PayMainView.addButton(this, layout, "返回游戏");
	}

	@Override
	public final void onClick(View v) {
		if (paid) {
			// The game hears about the payment only here, when the user leaves this page.
			CoreApi.paySuccess("支付成功");
		} else {
			CoreApi.payError("支付失败");
		}
		container.dismissDialog();
	}

}
