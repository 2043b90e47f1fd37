/*
 * Shows the driving_protocol layout and attaches a ComplaintLayoutClickListener, built with this
 * activity, to the LinearLayout with id debate.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class TousuTextHelpActivity extends BaseActivity {

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.driving_protocol);
		LinearLayout layout = (LinearLayout) findViewById(R.id.debate);
		TextView back = (TextView) findViewById(R.id.driving_back);
		// The listener sits on the whole layout, so a tap on any part of its area triggers the
		// click.
		layout.setOnClickListener(new ComplaintLayoutClickListener(TousuTextHelpActivity.this));
	}

}
