/*
 * Holds the app-wide singleton, the located city, city code and plate prefix as static defaults,
 * and two listener slots that list pages fill so another page can refresh one post. In onCreate, a
 * non-empty lannotor.server system property replaces every base address in Constants and in
 * RetrofitManage.
 */
package com.lannotor.intelliparking.activity;

import android.app.Application;

import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.wechart.WechatImageMessageEnity;
import com.lannotor.intelliparking.washcar.RetrofitManage;

/**
 * 应用：定位得到的城市、城市代码和车牌前缀（默认深圳 粤B），车友圈列表刷新的回调。
 * 设置了系统属性 lannotor.server 时，所有接口地址指向它。
 */
public class BaseApplication extends Application {
    public static String city = "深圳市";
    public static String code = "340";
    public static char[] chepai = "粤B".toCharArray();

    private static BaseApplication instance;
    private UpDataTwoListView upDataTwoListView;
    private UpDataTwoListDView upDataTwoListDView;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first so that getInstance works from this point on; before onCreate runs
        // it returns null.
        instance = this;
        String server = System.getProperty("lannotor.server");
        if (server != null && server.length() > 0) {
            // A trailing slash is added so relative paths append cleanly; for example, "srv"
            // becomes "srv/".
            if (!server.endsWith("/")) {
                server = server + "/";
            }
            Constants.BASE_URL = server;
            // The image base is the same address without that trailing slash.
            Constants.BASE_URL_IMAGE = server.substring(0, server.length() - 1);
            Constants.NOT_JS_BASE_URL = server;
            Constants.NOTJS_BASE_URL = server;
            Constants.YOU_HUI_MA_TEST = server;
            Constants.YOU_HUI_MA_TEST1 = server;
            Constants.CHONGDIANZHUANG_UID = server;
            Constants.InvoiceTitleUrl = server;
            RetrofitManage.BASE_URL = server;
        }
    }

    public UpDataTwoListView getUpDataTwoListView() {
        return upDataTwoListView;
    }

    public void setUpDataTwoListView(UpDataTwoListView upDataTwoListView) {
        this.upDataTwoListView = upDataTwoListView;
    }

    public UpDataTwoListDView getUpDataTwoListDView() {
        return upDataTwoListDView;
    }

    public void setUpDataTwoListDView(UpDataTwoListDView upDataTwoListDView) {
        this.upDataTwoListDView = upDataTwoListDView;
    }

    /** 车友圈列表页：某条帖子变化后刷新 */
    public interface UpDataTwoListView {
        void upDataTwoListView(int position, WechatImageMessageEnity enity);
    }

    /** 我的帖子页：某条帖子变化后刷新 */
    public interface UpDataTwoListDView {
        void upDataTwoListView(int position, WechatImageMessageEnity enity);
    }
}
