/*
 * Shows the page behind a scanned result. The intent extra "result" is loaded into a
 * JavaScript-enabled WebView, but only when it parses as an http or https URL.
 */
package com.lannotor.carstop.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannotor.carstop.R;

/**
 * 打开扫描结果链接的页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class CouponScannerActivity extends BaseActivity {

	private WebView webView;

	public void registerConnectionReceiver() {
		
		webView = (WebView) findViewById(R.id.web_view_pager);
		WebViewClient wvc = new WebViewClient();
		// A plain WebViewClient makes followed links load inside this WebView rather than in
		// another app.
		webView.setWebViewClient(wvc);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("result");
		if (isWebUrl(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Null is rejected. Otherwise the scheme of the trimmed text is compared case-insensitively,
	 * so a URL starting with "HTTPS:" passes and "file:" or "javascript:" URLs do not.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void initialize(SharedPreferences prefs,
			android.support.v4.app.FragmentManager supportFragmentManager,
			Bundle savedInstanceState) {
		
		setContentView(R.layout.coupon_scanner);
		registerConnectionReceiver();
	}

}
