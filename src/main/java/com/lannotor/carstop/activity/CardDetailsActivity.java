/*
 * Card detail screen for the uid passed in the intent. initialize binds the list, starts a
 * CardDetailsTask against CARD_DETAILS_URL, and then binds the user text views. It also hangs
 * close and renew listeners, built around this activity, on two text views. onPrepare shows the
 * loading view over the list.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.CardDetailsAdapter;
import com.lannotor.carstop.api.ApiUrls;

import java.util.ArrayList;

public class CardDetailsActivity extends BaseActivity {
	TextView nameText, companyText, phoneText, typeText;
	CardDetailsAdapter adapter;
	ListView listView;
	private TextView closeText, confirmText;
	private SharedPreferences preferences;
	ArrayList detailList = new ArrayList();
	String carId, monthlyFee, startDate, endDate, cardType, userName;
	
	@Override
	protected View getLoadingView() {

		return this.listView;
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			FragmentManager fragmentManager, Bundle savedInstanceState) {

		this.preferences = preferences;
		super.setContentView(R.layout.activity_card_details);
		// Binds listView before BaseActivity asks for the loading view.
		this.registerConnectionReceiver();
	
	}
	
	@Override
	protected void onPrepare() {

		// This runs after BaseActivity creates the loading helper from listView, so the call does
		// not throw.
		super.showLoading(true, "加载中...");
	}
	/**
	* 注册各个控件和view的点击监听
	*/
	public void registerConnectionReceiver(){
		this.listView = (ListView) super.findViewById(R.id.card_details_list);
		// The task starts before the text views below are assigned. A missing "uid" extra passes
		// null.
		new CardDetailsTask(CardDetailsActivity.this,
				getIntent().getStringExtra("uid")).execute(ApiUrls.CARD_DETAILS_URL);
		
		this.nameText = (TextView) super.findViewById(R.id.card_details_user_name);
		this.companyText = (TextView) super.findViewById(R.id.card_details_user_company);
		this.phoneText = (TextView) super.findViewById(R.id.card_details_user_phone);
		this.typeText = (TextView) super.findViewById(R.id.card_details_user_type);
		
		this.closeText = (TextView) super.findViewById(R.id.card_details_close);
		this.closeText.setOnClickListener(new CardDetailsBackListener(this));
		
		this.confirmText = (TextView) super.findViewById(R.id.card_details_renew);
		this.confirmText.setOnClickListener(new CardDetailsRenewListener(this));
	}
}
