/*
 * Reuses the shared plate key rows and sends each pressed key to the company screen's insertText.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.activity.CompanyAdminActivity;

/** 企业车辆页车牌键盘的一组键：按下的键插到车牌的光标处。 */
public class CompanyAdminKeyBoardAdapter extends KeyBoardAdapter {

	public CompanyAdminKeyBoardAdapter(final CompanyAdminActivity activity, String[] keys) {
		super(activity, keys, new KeyTarget() {
			@Override
			public void onKey(String key) {
				activity.insertText(key);
			}
		});
	}

}
