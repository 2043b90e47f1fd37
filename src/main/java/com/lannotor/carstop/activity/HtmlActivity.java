/*
 * Shows a bundled HTML page chosen by the "target_html" intent extra. The extra first picks the
 * title-bar text through a chain of string comparisons, then the same value names the file loaded
 * from the app's asset html folder. A key that matches none of the branches leaves the title as
 * laid out but still loads its page.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.view.MyTitleView;

public class HtmlActivity extends BaseActivity {
	private MyTitleView titleView;
	private WebView webView;

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_html);
		titleView = (MyTitleView) findViewById(R.id.mytitleview_title);
		String target_html = getIntent().getStringExtra("target_html");
		// The literal comes first, so a missing extra (null) compares as false instead of
		// throwing.
		if ("about_me".equals(target_html)) {
			titleView.setTitle("");
		} else if ("register_protocol".equals(target_html)) {
			// Only the registration-agreement key gets a non-empty title in this chain.
			titleView.setTitle("注册使用协议");
		} else if ("html_shangcan_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_shangcan_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_shangcan_2".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_protect_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_protect_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_protect_2".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_peichang_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_peichang_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_insurance_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_insurance_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_insurance_2".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_siliao_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_siliao_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_luwaishigu_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_luwaishigu_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_rending_0".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_rending_1".equals(target_html)) {
			titleView.setTitle("");
		} else if ("html_rending_2".equals(target_html)) {
			titleView.setTitle("");
		} else if ("".equals(target_html)) {
			titleView.setTitle("");
		} else if ("".equals(target_html)) {
			titleView.setTitle("");
		}

		webView = (WebView) findViewById(R.id.webview_html);
		webView.loadUrl("file:///android_asset/html/" + target_html + ".html");
	}

}
