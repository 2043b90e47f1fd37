/*
 * Base host and the full endpoint URLs for user, parking and merchant services, each built at
 * class load as HOST plus "servlet/" plus a name; resolve can redirect any HOST-based URL to
 * another server at run time without changing these constants.
 */
package com.lannotor.carstop.config;

/**
 * 服务器地址。设置了系统属性 lannotor.server 时，请求发往它（见 {@link #resolve}），否则发往 HOST。
 */
public class ApiUrls {
	/**
	 * Every constant below starts with this value, and resolve matches against it; it ends with a
	 * slash so appended paths join cleanly.
	 */
	public static final String HOST = "http://203.0.113.1:8080/Smallparking/";
	/**
	 * This is the servlet base that api.ApiUrls also builds on.
	 */
	public static final String SERVLET = HOST + "servlet/";
	/** 头像图片：后接用户名和 .jpg */
	public static final String avatarUrl = HOST + "avatar/";
	public static final String CHECK_PLATE = SERVLET + "CheckPlateServlet";
	public static final String COMPANY_ADMIN_SUBMIT = SERVLET + "CompanyAdminServlet";
	public static final String COMPANY_INFO = SERVLET + "CompanyInfoServlet";
	public static final String CONSUME_RECORDS = SERVLET + "ConsumeRecordServlet";
	public static final String COUPON_LIST = SERVLET + "CouponListServlet";
	public static final String FAPIAO_LIST = SERVLET + "FapiaoListServlet";
	public static final String FEEDBACK = SERVLET + "FeedbackServlet";
	public static final String LIVE_BLE_TIME = SERVLET + "LiveBleTimeServlet";
	public static final String MERCHANT_LIST = SERVLET + "MerchantListServlet";
	public static final String MOVE_CAR_URL = SERVLET + "MoveCarServlet";
	public static final String ORDER_RENEW_LIST_URL = SERVLET + "OrderRenewListServlet";
	public static final String PARKING_INFO = SERVLET + "ParkingInfoServlet";
	public static final String PARKING_RECORD_URL = SERVLET + "ParkingRecordServlet";
	public static final String PASSWORD_PROTECT_URL = SERVLET + "PasswordProtectServlet";
	public static final String PLAN_LIST = SERVLET + "PlanListServlet";
	public static final String PLATE_INFO = SERVLET + "PlateInfoServlet";
	public static final String QUERY_LIST = SERVLET + "QueryListServlet";
	public static final String RECHARGE_RECORDS = SERVLET + "RechargeRecordServlet";
	public static final String RESERVE_PARK_LIST_URL = SERVLET + "ReserveParkListServlet";
	public static final String RESERVE_SUBMIT_URL = SERVLET + "ReserveSubmitServlet";
	public static final String RESET_PASSWORD = SERVLET + "ResetPasswordServlet";
	public static final String SHOP_LOGIN = SERVLET + "ShopLoginServlet";
	public static final String SMS_CODE = SERVLET + "SmsCodeServlet";
	public static final String SUBMIT_COUPON = SERVLET + "SubmitCouponServlet";
	public static final String SUBMIT_PUBLISH = SERVLET + "SubmitPublishServlet";
	public static final String SUGGEST_LIST_URL = SERVLET + "SuggestListServlet";
	public static final String UPDATE_USER_INFO = SERVLET + "UpdateUserInfoServlet";
	public static final String UNBIND_PLATE = SERVLET + "UnbindPlateServlet";
	public static final String USER_APPEAL = SERVLET + "UserAppealServlet";
	public static final String USER_CARDS = SERVLET + "UserCardsServlet";
	public static final String REGISTER = SERVLET + "RegisterServlet";
	public static final String UPDATE_PASSWORD = SERVLET + "UpdatePasswordServlet";
	public static final String VERIFY_CODE = SERVLET + "VerifyCodeServlet";
	public static final String CHANGE_PASSWORD = SERVLET + "ChangePasswordServlet";
	public static final String USER_LOGIN = SERVLET + "UserLoginServlet";
	public static final String USER_INFO = SERVLET + "UserInfoServlet";
	public static final String YOUHUI_CODE_LIST = SERVLET + "YouhuiCodeListServlet";
	public static final String parkInfoUrl = SERVLET + "ParkInfoServlet";
	public static final String personUrl = SERVLET + "DaiboPersonServlet";
	public static final String poiSearchUrl = SERVLET + "PoiSearchServlet";
	public static final String uploadUrl = SERVLET + "UploadServlet";
	/**
	 * These constants are fixed at class load, so callers that need the override must pass them
	 * through resolve.
	 */
	public static final String userCarPlatesUrl = SERVLET + "UserCarPlatesServlet";

	/** 把以 HOST 开头的地址指向设置 lannotor.server 给出的服务器 */
	public static String resolve(String url) {
		// The property is read on every call, so setting or clearing it takes effect on the next
		// request.
		String server = System.getProperty("lannotor.server");
		// There is nothing to redirect when the property is unset or empty, or when the URL lies
		// outside HOST; the URL comes back as given.
		if (server == null || server.length() == 0 || !url.startsWith(HOST)) {
			return url;
		}
		// Replaces HOST with the server and keeps the rest; a server value S without a trailing
		// slash gains one, so HOST + "servlet/UserLoginServlet" becomes S +
		// "/servlet/UserLoginServlet", and S with a slash gives the same result.
		return (server.endsWith("/") ? server : server + "/") + url.substring(HOST.length());
	}
}
