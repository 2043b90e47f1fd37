/*
 * Lists the discount codes a user holds for one publish id and lets the user rate a code that has
 * been used. loadCodes starts an asynchronous load and then binds the pull-to-refresh list and
 * back button. The list rows come from a static dataList, which the row button handler reads by
 * position. Paging starts at page 1 with four items per page.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.ItemButtonListener;
import com.lannotor.carstop.activity.normal.fragment.SearchYouHuiCodeAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.view.XListView;
import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchYouHuiCodeInfoActivity extends BaseActivity implements
		ItemButtonListener
{

	XListView listView;
	/**
	 * Static, so it is shared by all instances; each row is a HashMap whose keys include
	 * codeStatus and youhuicode.
	 */
	static ArrayList dataList;
	String keyword;
	int totalCount, page, pageSize, currentCount;
	boolean hasMore;
	SearchYouHuiCodeAdapter adapter;
	Handler handler5;
	private TextView backButton2;
	private String publishId;

	{
		// Instance initializer: paging starts at page 1, four items per page, assuming more pages
		// exist.
		page = 1;
		pageSize = 4;
		hasMore = true;
	}
	SharedPreferences preferences;

	private void loadCodes()
	{
		// The id is read before the task starts, so the task can use it.
		publishId = getIntent().getStringExtra("publishid");

		System.out.println(">>>>>" + publishId);
		new LoadYouHuiCodesTask(this).execute(ApiUrls.YOUHUI_CODE_LIST);

		backButton2 = ((TextView) findViewById(R.id.search_youhui));
		this.listView = ((XListView) findViewById(R.id.youhui_list));
		this.handler5 = new Handler();
		this.backButton2.setOnClickListener(new YouHuiBackClickListener(
			this));
		this.listView
			.setXListViewListener(new YouHuiListViewListener(this));
	}

	@Override
	protected View getLoadingView()
	{
		return listView;
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		this.preferences = preferences;
		this.setContentView(R.layout.activity_searchyouhui);
		loadCodes();

	}

	@Override
	protected void onPrepare()
	{
		showLoading(true, "");
	}

	@Override
	public void onClick(View paramView1, View paramView2, int position,
			int id)
	{
		switch (id)
		{
		case R.id.tv_shiyong:
			// Only the exact status "unuse" blocks rating; any other value opens the rating
			// screen. A row without a status makes toString throw.
			if (!((String) ((HashMap) SearchYouHuiCodeInfoActivity.dataList
				.get(position)).get("codeStatus")).toString()
				.equals("unuse"))
			{
				Intent intent = new Intent(this,
					YouHuiSuggestAcitvity.class);
				// Passes the row's code to the rating screen under the "youhuicode" key.
				intent.putExtra(
					"youhuicode",
					((String) ((HashMap) SearchYouHuiCodeInfoActivity.dataList
						.get(position)).get("youhuicode")).toString());
				startActivity(intent);
				break;
			}
			// The message says the code has not been used yet and cannot be rated.
			Toast.makeText(this, "该优惠码还未使用，不能评价!", Toast.LENGTH_LONG)
				.show();
			break;
		default:
			break;
		}
	}

}
