/*
 * Shows the user's plans in a list. It binds the list view, attaches a click handler for its rows,
 * and starts an asynchronous task that loads the plan list from the server. The base class's
 * loading indicator is shown over that same list view.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannotor.carstop.activity.normal.fragment.PlanAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.intelliparking.R;

import java.util.ArrayList;

public class PlanActivity extends BaseActivity
{
	
	ArrayList planList=new ArrayList();
	PlanAdapter adapter;
	ListView listView;
	
	SharedPreferences preferences;


	@Override
	protected View getLoadingView()
	{
		return listView;
	}

	@Override
	protected void initialize(
		SharedPreferences preferences,
		android.support.v4.app.FragmentManager t,
		Bundle savedInstanceState)
	{
		// The layout must be set before registerConnectionReceiver looks up the list view inside
		// it.
		this.setContentView(R.layout.plan_activity);
		this.preferences = preferences;
		registerConnectionReceiver();
	}
	

	@Override
	protected void onPrepare()
	{
		showLoading(true,"");
	}


	public void registerConnectionReceiver()
	{
		// The list must be found before a click listener is attached to it and before the load
		// task can fill it.
		listView=(ListView) findViewById(R.id.plan_fragment_listview);
		
		listView.setOnItemClickListener(new PlanItemClickListener(this));
		
		new LoadPlansTask(this).execute(ApiUrls.PLAN_LIST);

	}

}
