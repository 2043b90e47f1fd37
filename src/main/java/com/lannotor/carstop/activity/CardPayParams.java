/*
 * Builds the order form from fields of the CardZhifuActivity, with the caller choosing payType
 * (AliPayTask passes "alipay"). Only chargeId is read from the intent rather than from a field.
 */
package com.lannotor.carstop.activity;

import java.util.HashMap;
import java.util.Map;

/** 月卡续费下单的参数：车场、金额、月数、收费方式、车主和车牌。 */
class CardPayParams {
	static Map<String, String> of(CardZhifuActivity a, String payType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", a.preferences.getString("user_name", ""));
		params.put("smallId", a.smallId);
		params.put("money", a.money);
		params.put("MonthNumber", a.monthNumber);
		params.put("chargeId", a.getIntent().getStringExtra("chargeId"));
		params.put("ParkName", a.parkName);
		params.put("UserName", a.userName);
		params.put("licenseNumber", a.licenseNumber);
		// If getLocalIpAddress returns null, String.valueOf sends the text "null" rather than a
		// null value.
		params.put("ip", String.valueOf(a.getLocalIpAddress()));
		params.put("payType", payType);
		return params;
	}
}
