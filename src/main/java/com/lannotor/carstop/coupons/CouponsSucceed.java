/*
 * Shows the text passed in the "msg" extra on the success layout; the layout is set first so that
 * the text view can be found.
 */
package com.lannotor.carstop.coupons;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class CouponsSucceed extends BaseActivity {
    private TextView messageView;

    @Override
    protected void initialize(SharedPreferences preferences, FragmentManager fragment,
	    Bundle savedInstanceState) {
	setContentView(R.layout.activity_coupon_success);
	Intent intent = this.getIntent();
	String message = intent.getStringExtra("msg");
	messageView = (TextView) findViewById(R.id.messageHint);
	// A missing extra yields null, which the TextView shows as empty text.
	messageView.setText(message);
    }
}
