/*
 * Subclass that adds nothing, so it handles replies exactly as LockCarResponseHandler does, given
 * the same activity, layout and record.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;

import com.lannotor.carstop.entity.ParkInfo;

/** 锁车确认后的答复，与 LockCarResponseHandler 相同：记下新状态并换图标。 */
public class UnlockCarResponseHandler extends LockCarResponseHandler {

	public UnlockCarResponseHandler(ParkInfoActivity activity, View carLayout, ParkInfo info) {
		super(activity, carLayout, info);
	}
}
