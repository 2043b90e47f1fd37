package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class YouHuiSuggestAcitvity extends BaseActivity{
	
	private TextView submitView;
	EditText feedbackInput;// 建议内容
	String feedbackContent;// 建议内容
	private String youhuiCode;
	private SharedPreferences preferences;
	
	
	@Override
	protected void initialize(SharedPreferences preferences,android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_youhui_suggest);
		this.preferences = preferences;
		
		
		initViews();
	}
	
	private void initViews(){
		youhuiCode = getIntent().getStringExtra("youhuicode");
		System.out.println("传过来的》》》》"+youhuiCode);
		feedbackInput = (EditText) findViewById(R.id.youhui_feedback_input);
		submitView = (TextView) findViewById(R.id.youhui_fankui_button);
		
		
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
		
	}
	
	
	
	/**
	 * 提交反馈意见
	 */
	final void submitFeedback() {
		Map params = new HashMap();

			params.put("userId", preferences.getString("user_name", ""));		
		
		params.put("couponCode", youhuiCode);
		params.put("fedbackContent", feedbackContent); // 问题描述

		String url = ApiUrls.COUPON_FEEDBACK;
		
		HttpClient.post(url, params, new FeedbackResponseHandler(this),
				this, "");
	}

}
