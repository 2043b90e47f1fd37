/*
 * Reuses all of InsuranceNoticeAdapter's binding and dialing, and changes only the row key the
 * name is read from.
 */
package com.lannotor.carstop.activity.baonang;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/** 救援电话：每行名称和电话 {mingcheng, phone}，点电话拨号。 */
public class RescueListAdapter extends InsuranceNoticeAdapter {

	public RescueListAdapter(Context context, Activity activity, List items) {
		super(context, activity, items, "mingcheng");
	}

}
