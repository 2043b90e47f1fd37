/*
 * Shows one of three agreement pages from bundled HTML assets in a WebView, chosen by which extra
 * the starting intent carries. A "register" extra is checked first and loads the registration
 * protocol. Failing that, an "addcar" extra loads the vehicle binding page, and with neither the
 * recharge agreement is shown. Only the presence of an extra matters, not its value, and the
 * binding and recharge branches load the same asset, differing only in title.
 */
package com.lannotor.intelliparking.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * 充值协议
 */

public class MoneyGreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_greement_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        if (getIntent().hasExtra("register")) {//注册协议
            setTitle("注册使用协议");
            btn_right.setVisibility(View.GONE);
            webView = (WebView) findViewById(R.id.greement_wv);
            String url = "file:///android_asset/register_protocol.html";
            webView.loadUrl(url);
        } else if (getIntent().hasExtra("addcar")) {//车辆绑定协议
            setTitle("车辆绑定协议");
            btn_right.setVisibility(View.GONE);
            webView = (WebView) findViewById(R.id.greement_wv);
            String url = "file:///android_asset/recharge_agreement.html";
            webView.loadUrl(url);
        } else {//充值协议
            setTitle("充值协议");
            btn_right.setVisibility(View.GONE);
            webView = (WebView) findViewById(R.id.greement_wv);
            String url = "file:///android_asset/recharge_agreement.html";
            webView.loadUrl(url);
        }


    }
}
