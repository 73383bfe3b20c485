/*
 * Handles the session check that runs before the payment UI opens. Only a successful reply opens
 * the payment dialog. Any other outcome closes the spinner and reports a payment error to the
 * game.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.api.ApiCallback;
import com.c3733.sdk.core.api.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;

/** 支付前会话校验的应答：通过则显示支付界面 */
final class PayLoginCallback extends ApiCallback {

	private final PayContainerView container;

	PayLoginCallback(PayContainerView container) {
		this.container = container;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		if (res.isSuccess()) {
			LoadingDialog.dismiss();
			container.showDialog();
		} else {
			// An error reply is routed through onFailure, so spinner handling and error reporting
			// live in one place.
			onFailure(res.getCode(), res.getMessage());
		}
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		CoreApi.payError(msg);
	}

}
