/*
 * Shows the current wash member's purchased times cards in a list. onCreate sets up the navigation
 * buttons and then calls initView and initData in that order. initView finds the list and builds a
 * loading dialog. initData binds an empty list to the adapter and calls gotoRecord, which sends
 * one asynchronous request. The response either appends the cards or attaches a notice view that
 * the list shows while it is empty.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimesCardDetailsActivity extends BaseActivity {
	private ArrayList<TimesCardDetailsItem> timesItems;
	private AdapteTimeCardDetails adapter;
	private ListView listView;
	protected Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_times_card_details);
		setTitle("购卡详情");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setText("");
		// initView has to run first, because initData sets the adapter on listView and gotoRecord
		// shows dialog, and both are created in initView.
		initView();
		initData();
		
	}
	private void initData() {
		// The adapter gets this same list object, so a later addAll followed by
		// notifyDataSetChanged is enough to update the rows.
		timesItems=new ArrayList<TimesCardDetailsItem>();
		adapter=new AdapteTimeCardDetails(this, timesItems);
		listView.setAdapter(adapter);
		gotoRecord();
	}
	private void initView() {
		listView=(ListView) findViewById(R.id.times_details_card_lv);
		dialog = DialogTools.createLoaDialog(this);
	}
	
	private void gotoRecord(){
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		 // The member id comes from a static field on SmallWashActivity, not from this activity's
		 // intent.
		 params.put("memId", SmallWashActivity.washUsreId);
		Call<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>> call = RetrofitManage.getStandardInterface().getMineCardDetail(params);
		call.enqueue(new Callback<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>>() {
			
			@Override
			public void onResponse(Call<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>> arg0,
					Response<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>> response) {
				BaseItem<BaseTwoDataItem<TimesCardDetailsItem>> washRecord = response.body();
				// The dialog is dismissed before the body is checked, so it closes on every
				// response path.
				dialog.dismiss();
				if(washRecord != null && washRecord.getSuccess()){
					// Concatenating with "" turns the flag into text of any type, so a numeric 1
					// also matches; a null flag becomes "null" and takes the else branch.
					if("1".equals(washRecord.getData().getFlag()+"")&&washRecord.getData().getData().size()>0){
						timesItems.addAll(washRecord.getData().getData());
						adapter.notifyDataSetChanged();
					}else{
						// The notice view is inflated without a parent and then added to the
						// list's parent, so setEmptyView has a view in the layout that it can show
						// while the adapter is empty.
						View view = LayoutInflater.from(TimesCardDetailsActivity.this).inflate(R.layout.layout_emptyview,null);
						TextView mTextView = (TextView) view.findViewById(R.id.text_notify);
						((ViewGroup) listView.getParent()).addView(view);
						listView.setEmptyView(view);					
						mTextView.setText("暂无数据");
						Utils.showToast(TimesCardDetailsActivity.this, washRecord.getData().getMsg());
					}
				}else{
					// Reached when the body is null or the success flag is false.
					Utils.showToast(TimesCardDetailsActivity.this, "服务器系统错误");
				}
			}
			
			@Override
			public void onFailure(Call<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>> arg0, Throwable arg1) {
				// Transport failures reuse the empty-view setup, but the notice text is the
				// network string.
				dialog.dismiss();
				View view = LayoutInflater.from(TimesCardDetailsActivity.this).inflate(R.layout.layout_emptyview,null);
				TextView mTextView = (TextView) view.findViewById(R.id.text_notify);
				((ViewGroup) listView.getParent()).addView(view);
				listView.setEmptyView(view);					
				mTextView.setText(getString(R.string.network_notify));
				Utils.showToast(TimesCardDetailsActivity.this, getString(R.string.network_notify));
			}
		});
	}
	
	
}
