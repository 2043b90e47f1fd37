/*
 * Shows one web page inside the app. The extra title names the screen, falling back to the app
 * name, and the extra httpUrl is loaded once in onCreate.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * 网页
 * Shows the page of the extra "httpUrl" (a scanned code, a payment page) under the extra "title".
 */
public class UnifyWebView extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unify_web_view);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? getString(R.string.app_name) : title);
        webView = (WebView) findViewById(R.id.unify_wv);
        // JavaScript is turned on, and a plain WebViewClient keeps followed links inside this
        // WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("httpUrl"));
    }
}
