package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * Stand-in for the Baidu navigation SDK's navigator page. Guidance is a renderer and a device, so
 * its view is a text with the two ends and a note that no route is shown. Starting tells the
 * listener; Back ends guidance, and the listener hears the end-of-guide page jump.
 */
public class BNavigator {
    public static final int PAGE_JUMP_WHEN_GUIDE_END = 1;

    private static BNavigator instance;
    private IBNavigatorListener listener;

    public static BNavigator getInstance() {
        if (instance == null) {
            instance = new BNavigator();
        }
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public View init(Activity activity, Bundle config, View mapView) {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        String from = config == null ? null : config.getString(BaiduNaviManager.KEY_START_NAME);
        String to = config == null ? null : config.getString(BaiduNaviManager.KEY_END_NAME);
        text.setText("导航：" + (from == null ? "" : from) + " → " + (to == null ? "" : to) + "\n此处不显示路线");
        return text;
    }

    public void setListener(IBNavigatorListener listener) {
        this.listener = listener;
    }

    public void startNav() {
        if (listener != null) {
            listener.notifyStartNav();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void onBackPressed() {
        if (listener != null) {
            listener.onPageJump(PAGE_JUMP_WHEN_GUIDE_END, null);
        }
    }

    public void onConfigurationChanged(Configuration config) {
    }
}
