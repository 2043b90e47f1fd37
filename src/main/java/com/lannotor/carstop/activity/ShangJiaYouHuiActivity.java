/*
 * Shows merchant discount offers for a park and lets the user claim one. The park id from the
 * Intent loads the merchant list, and a name search uses the same endpoint with a name parameter
 * instead. Tapping a row's claim button reads that row's publishId from the static dataList and
 * submits it with the stored user name. Each request runs with a progress indicator and is
 * answered by its own callback class.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.MerchantButtonListener;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.InputUtils;
import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShangJiaYouHuiActivity extends BaseActivity implements
		MerchantButtonListener
{

	ListView listView;
	private EditText searchInput;
	TextView emptyText;
	ImageView emptyImage;
	/**
	 * Static and shared by all instances; each entry is a HashMap holding at least publishId.
	 */
	static ArrayList dataList;

	Dialog loadingDialog3;
	private String publishId;
	private Button searchButton;
	private String parkId;
	private SharedPreferences preferences;

	/**
	 * Both listeners are created during construction and hold a reference to this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MerchantItemClickListener(
		this);
	View.OnClickListener searchClickListener = new MerchantSearchClickListener(
		this);

	private void initViews()
	{
		Intent intent = this.getIntent();
		parkId = intent.getStringExtra("parkid");
		this.searchInput = ((EditText) findViewById(R.id.merchant_edit_input));
		searchButton = ((Button) this
			.findViewById(R.id.merchant_button_search));
		searchButton.setOnClickListener(searchClickListener);
		this.listView = ((ListView) this.findViewById(R.id.main_pull_lv));
		this.emptyText = ((TextView) findViewById(R.id.main_bg_tv));
		this.emptyImage = ((ImageView) findViewById(R.id.main_bg_iv));
		// Runs last because it needs the empty-state views found above.
		loadMerchants();
	}

	private void loadMerchants()
	{
		// With no park id, the empty-state image and text are shown and no request is sent.
		if ((this.parkId == null) || ("".equals(this.parkId)))
		{
			this.emptyImage.setVisibility(View.VISIBLE);
			this.emptyText.setVisibility(View.VISIBLE);
			return;
		}
		Map localMap = new HashMap();
		System.out.println(parkId);
		localMap.put("parkId", parkId);
		HttpClient.requestWithProgress(
			ApiUrls.MERCHANT_LIST,
			localMap,
			new MerchantListCallback(this),
			this,
			"");
	}

	final void searchByName()
	{
		// trim means input made only of spaces counts as empty.
		String str = this.searchInput.getText().toString().trim();
		if (("".equals(str)) || (str == null))
		{
			// Empty input shows a toast and moves focus back to the search box instead of sending
			// a request.
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(this, this.searchInput);
		}
		else
		{
			Map localMap = new HashMap();
			// The typed text goes under the parkName key, and the result goes to
			// MerchantSearchCallback instead of MerchantListCallback.
			localMap.put("parkName", str);
			HttpClient.requestWithProgress(
				ApiUrls.MERCHANT_LIST,
				localMap,
				new MerchantSearchCallback(this),
				this,
				"");
		}
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_merchant_stores);
		// Must be set before any path that calls submitPublish, which reads preferences.
		this.preferences = preferences;
		initViews();
	}

	protected void submitPublish(String id)
	{
		Map localMap = new HashMap();
		// Uses the stored user name as userId, or an empty string if none is saved.
		localMap.put("userId",
			this.preferences.getString("user_name", ""));
		localMap.put("publishId", id);
		HttpClient.requestWithProgress(
			ApiUrls.SUBMIT_PUBLISH,
			localMap,
			new PublishCallback(this, id),
			this,
			"");
	}

	@Override
	protected void onResumeExtra()
	{
		super.onResumeExtra();
	}

	@Override
	public void onClick(View paramView1, View paramView2, int position,
			int id)
	{
		switch (id)
		{
		case R.id.tv_linqucode:
			// position indexes the static dataList, so the list must match what the adapter is
			// showing.
			publishId = ((String) ((HashMap) ShangJiaYouHuiActivity.dataList
				.get(position)).get("publishId")).toString();
			System.out.println(">>>>" + publishId);
			submitPublish(publishId);
			break;
		default:
			break;
		}
	}
}
