/*
 * Turns a prepay reply into a WeChat payment. The order id is kept on the payment screen, then
 * sendPayReq fills a PayReq from the reply's fields and hands it to the WeChat SDK. A toast
 * reports failure.
 */
package com.lannotor.carstop.activity;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信预支付单 {flag, orderId, appid, partnerid, prepayid, noncestr, timestamp, package, sign}：交给微信支付。 */
public class WechatPayResponseHandler implements HttpCallback {
	private final ZhifuActivity activity;

	public WechatPayResponseHandler(ZhifuActivity activity) {
		this.activity = activity;
	}

	/** 用预支付单发起微信支付；单子不成立时返回 false。 */
	public static boolean sendPayReq(android.content.Context context, String s) {
		try {
			JSONObject json = new JSONObject(s);
			// Any flag other than 1 means there is no prepay order, so nothing is sent.
			if (json.optInt("flag") != 1) {
				return false;
			}
			PayReq req = new PayReq();
			req.appId = json.optString("appid");
			req.partnerId = json.optString("partnerid");
			req.prepayId = json.optString("prepayid");
			req.nonceStr = json.optString("noncestr");
			req.timeStamp = json.optString("timestamp");
			req.packageValue = json.optString("package");
			req.sign = json.optString("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
			api.registerApp(req.appId);
			// The result of sendReq becomes the return value, so false also covers a request the
			// SDK did not send.
			return api.sendReq(req);
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void callback(String s) {
		try {
			// Parsed separately so that orderId is set before payment starts; a parse failure here
			// is left to sendPayReq, which then returns false.
			activity.orderId = new JSONObject(s).optString("orderId");
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		if (!sendPayReq(activity, s)) {
			Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
		}
	}
}
