/*
 * Lists the user's invoices: it finds the XListView and starts a FapiaoLoadTask that queries the
 * invoice list URL with the stored telephone number.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票详情页
 */
public class FapiaoDetailActivity extends BaseActivity {

	XListView listView;
	 BaseAdapter adapter;
	List items = new ArrayList();

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager support, Bundle savedInstanceState) {
		setContentView(R.layout.activity_fapiao_detail);
		listView = (XListView) findViewById(R.id.listView);

		HashMap params = new HashMap();
		// The stored "telephone" is sent as "tel", or an empty string when none is stored.
		params.put("tel", prefs.getString("telephone", ""));

		// The list URL is passed as the task's only argument, and the parameters go in through the
		// constructor.
		new FapiaoLoadTask(this, params).execute(new String[] { ApiUrls.FAPIAO_LIST });
	}
}
