/*
 * Payment method page: each of its two buttons sends an order request for the container's
 * PayParams with its pay type. A successful reply moves to the result page, while a failure shows
 * a toast and keeps this page open without telling the game.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.api.ApiCallback;
import com.c3733.sdk.core.api.ApiResponse;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.base.BaseView;
import com.c3733.sdk.core.pay.PayContainerView;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

/** 收银台：选择支付方式并下单 */
public final class PayCashierView extends BaseView {

	private final PayContainerView container;
	private View btnAlipay;
	private View btnWxpay;

	public PayCashierView(PayContainerView container, Context context) {
		super(context);
		// Assigned after super, so initViews cannot use container; onClick runs only later, once
		// it is set.
		this.container = container;
	}

	@Override
	protected final void initViews(Context context) {
		LinearLayout layout = PayMainView.createLayout(this);
		PayMainView.addText(layout).setText("选择支付方式");
		btnAlipay = PayMainView.addButton(this, layout, "支付宝");
		btnWxpay = PayMainView.addButton(this, layout, "微信支付");
	}

	@Override
	public final void onClick(View v) {
		LoadingDialog.show(getContext());
		// Only the two method buttons use this listener, so anything that is not the Alipay button
		// means WeChat Pay.
		LoginApi.pay(container.payParams, v == btnAlipay ? "alipay" : "wxpay", new ApiCallback() {
			@Override
			public void onSuccess(ApiResponse res) {
				if (res.isSuccess()) {
					LoadingDialog.dismiss();
					container.showResultPage();
				} else {
					// Error replies share the failure path, which dismisses the spinner and shows
					// the server message.
					onFailure(res.getCode(), res.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				LoadingDialog.dismiss();
				ToastUtil.showShortToast(msg);
			}
		});
	}

}
