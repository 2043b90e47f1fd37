/*
 * Key listener that lets only digits and the dot into the recharge amount and reports a numeric
 * input type. The activity argument is not kept.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** 充值金额只收数字和小数点（小数另由确认时的检查拒绝）。 */
public class AmountKeyListener extends NumberKeyListener {
	public AmountKeyListener(RachangeActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
