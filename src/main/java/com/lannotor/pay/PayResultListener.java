/*
 * Implemented by the activity handed to AlipayPayer; each payment triggers exactly one method.
 */
package com.lannotor.pay;

/** 支付结果：支付失败或取消时 onPayFailed，支付成功时 onPaySucceeded（主线程）。 */
public interface PayResultListener {
	void onPayFailed();

	void onPaySucceeded();
}
