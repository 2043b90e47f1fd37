/*
 * Shows one discount code's details from the launching Intent's extras: car number, shop name,
 * creation date, a validity range built as "startime至endtime", and a label and value chosen by the
 * "youhuitype" extra.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class YouhuiCodeDetailActivity extends BaseActivity {

	private TextView typeLabel;
	private TextView valueText;

	private TextView carNumberText;
	private TextView shopNameText;
	private TextView createDateText;
	private TextView validPeriodText;

	@Override
	protected void initialize(SharedPreferences sharedPreferences,
			android.support.v4.app.FragmentManager supportFragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_youhui_code_detail);
		Intent intent = getIntent();
		// The extras must be present and must hold "youhuitype". A missing string extra gives
		// null, which setText shows as blank and the validity concatenation shows as "null".
		Bundle bundle = intent.getExtras();
		typeLabel = (TextView) findViewById(R.id.youhui_code_type_label);
		valueText = (TextView) findViewById(R.id.youhui_code_value);
		carNumberText = (TextView) findViewById(R.id.youhui_code_carnumber);
		shopNameText = (TextView) findViewById(R.id.youhui_code_shopname);
		createDateText = (TextView) findViewById(R.id.youhui_code_create_date);
		validPeriodText = (TextView) findViewById(R.id.youhui_code_valid_period);
		carNumberText.setText(bundle.getString("carnumber"));
		shopNameText.setText(bundle.getString("shopname"));
		createDateText.setText(bundle.getString("createdate"));
		validPeriodText.setText(bundle.getString("startime") + "至"
				+ bundle.getString("endtime"));
		String youhuiType = bundle.getString("youhuitype");
		// Example: type "money" with desc "5" shows the label 优惠金额 and the value "5元"; "time" and
		// "maxlimit" append 小时 to desc instead.
		if (youhuiType.equals("time")) {
			typeLabel.setText("免费时长");
			valueText.setText(bundle.getString("desc") + "小时");
		} else if (youhuiType.equals("money")) {
			typeLabel.setText("优惠金额");
			valueText.setText(bundle.getString("desc") + "元");
		} else if (youhuiType.equals("maxlimit")) {
			typeLabel.setText("优惠时长");
			valueText.setText(bundle.getString("desc") + "小时");
		} else if (youhuiType.equals("all")) {
			typeLabel.setText("优惠金额");
			valueText.setText("全额免费");
		} else {
			typeLabel.setText("优惠时长");
			valueText.setText("");
		}
	}

}
