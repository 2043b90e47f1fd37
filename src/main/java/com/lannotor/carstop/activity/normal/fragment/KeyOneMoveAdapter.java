/*
 * Uses the shared plate key rows and sends each pressed key to the move-car screen's appendChar.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.activity.OneKeyMoveCarActivity;

/** 挪车页车牌键盘的一组键。 */
public class KeyOneMoveAdapter extends KeyBoardAdapter {

	public KeyOneMoveAdapter(final OneKeyMoveCarActivity activity, String[] keys) {
		super(activity, keys, new KeyTarget() {
			@Override
			public void onKey(String key) {
				activity.appendChar(key);
			}
		});
	}

}
