/*
 * Lists query results for a plate number and date range taken from the Intent. initialize binds
 * the views, sends one request to the query-list endpoint and attaches a row click handler. The
 * result is handled by QueryListCallback, and the header and data lists are static, so they are
 * shared by every instance of this screen and outlive any one of them.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryListActivity extends BaseActivity
{

	static ArrayList headerList;
	static ArrayList dataList;

	LinearLayout loadingLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;

	TextView plateText;
	TextView totalText;

	ListView listView;

	private String endDate;
	String startDate;
	private String plateNumber;

	/**
	 * Creates the shared lists once, when the class loads; they are not cleared by creating a new
	 * activity.
	 */
	static
	{
		headerList = new ArrayList();
		dataList = new ArrayList();
	}

	private void initViews()
	{
		Intent intent = this.getIntent();
		startDate = intent.getStringExtra("");
		plateNumber = intent.getStringExtra("");
		endDate = intent.getStringExtra("");

		listView = ((ListView) this.findViewById(R.id.query_list_result_list));
		totalText = ((TextView) this.findViewById(R.id.query_list_total_amount));
		plateText = ((TextView) this.findViewById(R.id.query_list_number));
		loadingLayout = ((LinearLayout) this
			.findViewById(R.id.query_list_no_paid_data));
		contentLayout = ((LinearLayout) this
			.findViewById(R.id.query_list_loading_data));
		emptyLayout = ((LinearLayout) this
			.findViewById(R.id.query_list_no_data));
	}

	/**
	 * Reads the fields that initViews fills, so it must run after initViews.
	 */
	private void loadData()
	{
		Map localMap = new HashMap();
		localMap.put("", plateNumber);
		localMap.put("", endDate);
		localMap.put("", startDate);
		HttpClient.request(ApiUrls.QUERY_LIST, localMap, new QueryListCallback(this));
	}

	@Override
	protected View getLoadingView()
	{
		// The base class shows its loading indicator over the layout bound to query_list_no_data.
		return emptyLayout;
	}

	@Override
	protected void initialize(
		SharedPreferences preferences,
		android.support.v4.app.FragmentManager t,
		Bundle savedInstanceState)
	{
		setContentView(R.layout.query_transaction_list_activity);
		initViews();
		loadData();
		// Attached after the request is sent; this works because the callback arrives later and
		// initViews has already found the list.
		listView.setOnItemClickListener(new QueryListItemClickListener(
			this));
	}

	@Override
	protected void onPrepare()
	{
		showLoading(true, "");
	}

}
