/*
 * Handles search results exactly like the full merchant offer list by inheriting all behaviour.
 */
package com.lannotor.carstop.activity;

/** 按停车场名称搜到的商家优惠：同商家优惠列表。 */
public class MerchantSearchCallback extends MerchantListCallback {

	public MerchantSearchCallback(ShangJiaYouHuiActivity activity) {
		super(activity);
	}
}
