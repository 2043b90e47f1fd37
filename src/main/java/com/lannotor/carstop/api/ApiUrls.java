/*
 * Payment, parking and merchant endpoints, each built by appending a servlet name to the shared
 * servlet base, so changing the host in config.ApiUrls moves them all.
 */
package com.lannotor.carstop.api;

/** 支付、车场和商家的接口地址（主机同 config.ApiUrls）。 */
public class ApiUrls {
	/**
	 * Copied when this class initialises; because SERVLET starts with HOST, these URLs can also be
	 * redirected by config.ApiUrls.resolve.
	 */
	private static final String SERVLET = com.lannotor.carstop.config.ApiUrls.SERVLET;
	public static final String ADMIN_LOGIN_URL = SERVLET + "AdminLoginServlet";
	public static final String ALIPAY_ORDER = SERVLET + "AlipayOrderServlet";
	public static final String ALI_PAY_URL = SERVLET + "AliPayServlet";
	public static final String BALANCE_PAY = SERVLET + "BalancePayServlet";
	public static final String CARD_DETAILS_URL = SERVLET + "CardDetailsServlet";
	public static final String CARD_LIST_URL = SERVLET + "CardListServlet";
	public static final String CAR_LOCK = SERVLET + "CarLockServlet";
	public static final String CASH_PAY = SERVLET + "CashPayServlet";
	public static final String COUPON_FEEDBACK = SERVLET + "CouponFeedbackServlet";
	/**
	 * The default pay order is sent to the WeChat order servlet.
	 */
	public static final String DEFAULT_PAY_ORDER = SERVLET + "WechatOrderServlet";
	public static final String MERCHANT_INFO = SERVLET + "MerchantInfoServlet";
	public static final String MERCHANT_PREFERENTIAL = SERVLET + "MerchantPreferentialServlet";
	public static final String MERCHANT_REBATE = SERVLET + "MerchantRebateServlet";
	public static final String MOBILE_LOGIN_URL = SERVLET + "MobileLoginServlet";
	public static final String ORDER_STATUS = SERVLET + "OrderStatusServlet";
	public static final String PARK_INFO = SERVLET + "CarParkInfoServlet";
	public static final String PAY_CONFIRM_URL = SERVLET + "PayConfirmServlet";
	public static final String PAY_RESULT = SERVLET + "PayResultServlet";
	public static final String UNIONPAY_ORDER = SERVLET + "UnionpayOrderServlet";
	public static final String WECHAT_PAY = SERVLET + "WechatPayServlet";
	/**
	 * Targets the renew-pay servlet, which is separate from WECHAT_PAY.
	 */
	public static final String WECHAT_PAY_URL = SERVLET + "WechatRenewPayServlet";
}
