/*
 * Uses the shared plate key rows and sends each pressed key to appendPlateChar on
 * ParkingSpaceCommitActivity.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.activity.ParkingSpaceCommitActivity;

/** 车牌键盘的一组键：点键把它的字接到车牌后面。 */
public class ParkingSpaceCommitKeyBoardAdapter extends KeyBoardAdapter {

	public ParkingSpaceCommitKeyBoardAdapter(final ParkingSpaceCommitActivity activity, String[] keys) {
		super(activity, keys, new KeyTarget() {
			@Override
			public void onKey(String key) {
				activity.appendPlateChar(key);
			}
		});
	}

}
