/*
 * Feedback list screen. initViews starts a SuggestLoadTask against the suggestion-list URL, then
 * finds the views, creates handler3 and wires the submit, refresh and item listeners. Paging state
 * (pageIndex starting at 1, pageSize 4) and the static suggestions list live here for the helper
 * classes that are given this activity. onPrepare turns on the base loading display.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.view.XListView;

import java.util.ArrayList;

public class MysuggestActivity extends BaseActivity {
	private TextView emptyText ;// 无申请记录时文本提示
	private TextView submitText ;// 提交反馈信息
	XListView listView; // 反馈信息列表
	LinearLayout emptyLayout ; // 无申请记录时背景图显示
	int pageIndex = 1; // 默认显示第1页
	int pageSize = 4; // 默认显示加入记录条数
	Handler handler3 ;// 异步刷新
	String userId ;// 用户ID
	SharedPreferences preferences;
	/**
	 * Static, so one list is shared by every instance of this activity in the process.
	 */
	static ArrayList suggestions;
	private void initViews() {
		 // The task starts before the views are looked up; AsyncTask delivers onPostExecute on the
		 // main thread only after initViews returns.
		 new SuggestLoadTask(MysuggestActivity.this).execute(ApiUrls.SUGGEST_LIST_URL);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_suggest_empty);
		emptyText = (TextView) findViewById(R.id.tv_suggest_empty);
		submitText = (TextView) findViewById(R.id.tv_suggest_submit);
		listView = (XListView) findViewById(R.id.lv_suggest);
		handler3 = new Handler();
		
		submitText.setOnClickListener(new SuggestSubmitClickListener(this));
		
		listView.setXListViewListener(new SuggestRefreshListener(this));
		listView.setOnItemClickListener(new SuggestItemClickListener(this));


	}
	@Override
	protected void onPrepare() {
		showLoading(true, "");

	}
	
	@Override
	protected View getLoadingView() {
		// listView is null until initViews runs.
		return listView;
	}
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		this.preferences=preferences;
		setContentView(R.layout.activity_my_suggest);
		initViews();
	}
}
