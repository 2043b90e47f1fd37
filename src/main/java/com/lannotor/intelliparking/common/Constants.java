/*
 * Holds host strings, the base URLs built from them for network and image requests, and two plain
 * keys. Each host constant is bare host or host:port text. Each URL field adds the http scheme,
 * and all but BASE_URL_IMAGE also add a trailing slash, so callers append paths without a leading
 * slash. The URL fields are static but not final, so other code can reassign them at runtime.
 */
package com.lannotor.intelliparking.common;

public class Constants {
    public static final String TEST_URL = "203.0.113.10";
    public static final String TEST_URL8 = "192.168.2.184:7070";
    public static final String TEST_URL9 = "192.168.2.133:8090";
    public static final String XIANG_KAI_FA_URL = "192.168.1.162:8080";
    public static final String peng_zhi_qing = "192.168.1.109:8080";
    public static final String chen_ne_ne = "192.168.1.42:8081";
    public static final String ZHEN_XUE_JIAO = "192.168.1.154:3000";
    public static final String JAVA_TEST_URL = "203.0.113.20:9080";
    public static final String NOTJS_URL = "203.0.113.30";
    public static final String ON_LINE = "api.service-host.example";

    /**
     * 图片基类服务器
     */
    public static String BASE_URL_IMAGE = "http://" + NOTJS_URL;

    /**
     * 基类服务器
     */
    public static String BASE_URL = "http://" + ON_LINE + "/";

    /**
     * Same text as NOTJS_BASE_URL below, since both are built from NOTJS_URL; changing that host
     * moves both.
     */
    public static String NOT_JS_BASE_URL = "http://" + NOTJS_URL + "/";

    public static String YOU_HUI_MA_TEST = "http://" + "192.168.2.111:8081" + "/";

    public static String YOU_HUI_MA_TEST1 = "http://" + "192.168.2.111:8080" + "/";

    public static String NOTJS_BASE_URL = "http://" + NOTJS_URL + "/";

    public static String CHONGDIANZHUANG_UID = "http://api.partner-host.example/";

    public static String InvoiceTitleUrl = "http://203.0.113.40:8400/";

    public static final String IS_FIRST_RUN = "isFirstRun";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}
