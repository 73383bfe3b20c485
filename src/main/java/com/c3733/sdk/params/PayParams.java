package com.c3733.sdk.params;

/** 游戏的支付订单 */
public final class PayParams {

	/** 游戏订单号 */
	public String orderId;

	/** 商品名称 */
	public String productName;

	/** 金额（元） */
	public double amount;

}
