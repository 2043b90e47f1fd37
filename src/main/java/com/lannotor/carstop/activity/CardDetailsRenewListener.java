/*
 * Launches CardZhifuActivity for a renewal from state that CardDetailsTask stored on the
 * CardDetailsActivity: fee, end date, card type, owner, plate and charge options. It is only
 * useful after that task has filled detailList; with an empty list only a toast appears.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;

/** 续费：按第一种收费方式，把月卡和车场信息交给月卡支付页。 */
public class CardDetailsRenewListener implements OnClickListener {
	private final CardDetailsActivity activity;

	public CardDetailsRenewListener(CardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.detailList.isEmpty()) {
			Toast.makeText(activity, "该车场暂不办理月卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// The first entry supplies chargeId and parkName; CardDetailsTask also took monthlyFee
		// from entry 0, so the price and the charge come from the same option.
		JSONObject charge = (JSONObject) activity.detailList.get(0);
		// Every option's chargeType is still passed, one per list entry and in list order.
		ArrayList<String> types = new ArrayList<String>();
		for (Object o : activity.detailList) {
			types.add(((JSONObject) o).optString("chargeType"));
		}
		Intent intent = new Intent(activity, CardZhifuActivity.class);
		intent.putExtra("smallId", activity.getIntent().getStringExtra("uid"));
		intent.putExtra("money_sp", activity.monthlyFee);
		intent.putExtra("Month", activity.endDate);
		// The month count passed on always starts at "1".
		intent.putExtra("MonthNumber", "1");
		intent.putStringArrayListExtra("chargeType", types);
		intent.putExtra("chargeId", charge.optString("chargeId"));
		intent.putExtra("ParkName", charge.optString("parkName"));
		intent.putExtra("s_Type", activity.cardType);
		intent.putExtra("UserName", activity.userName);
		intent.putExtra("CompanyName", activity.companyText.getText().toString());
		intent.putExtra("TelePhoneNum", activity.phoneText.getText().toString());
		intent.putExtra("licenseNumber", activity.carId);
		activity.startActivity(intent);
	}
}
