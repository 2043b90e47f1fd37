/*
 * Opens the coupon detail screen for a tapped coupon row; open is shared with YouHuiClickListener
 * and also adds the plate saved in preferences.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.activity.normal.YouhuiCodeDetailActivity;
import com.lannotor.carstop.entity.YouHuiItem;
import com.lannotor.carstop.utils.PreferenceUtils;

/** 优惠券的一行：打开优惠券详情。 */
public class YouHuiItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchFragment fragment;

	public YouHuiItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(fragment.getActivity(), (YouHuiItem) parent.getItemAtPosition(position));
	}

	static void open(Activity activity, YouHuiItem item) {
		Intent intent = new Intent(activity, YouhuiCodeDetailActivity.class);
		// Reads car_number as saved by UserInfoCallback; this is an empty string if it was never
		// saved.
		intent.putExtra("carnumber", PreferenceUtils.getInstance().getPreferences(activity).getString("car_number", ""));
		intent.putExtra("shopname", item.companyName);
		intent.putExtra("createdate", item.validStartTime);
		intent.putExtra("startime", item.validStartTime);
		intent.putExtra("endtime", item.validEndTime);
		intent.putExtra("youhuitype", item.type);
		// desc depends on type: "money" sends the money value, "maxlimit" sends limit, and any
		// other type, null included, sends hours as text.
		intent.putExtra("desc", "money".equals(item.type) ? String.valueOf(item.money)
				: "maxlimit".equals(item.type) ? item.limit : String.valueOf(item.hours));
		activity.startActivity(intent);
	}
}
