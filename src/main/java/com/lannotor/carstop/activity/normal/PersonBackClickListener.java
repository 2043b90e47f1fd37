/*
 * Key listener that lets only the digits 0 to 9 into a field and reports a numeric input type. The
 * activity given to the constructor is not kept.
 */
package com.lannotor.carstop.activity.normal;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** 资料修改的数字输入（年龄）：只收数字。 */
public class PersonBackClickListener extends NumberKeyListener {

	public PersonBackClickListener(UpdateActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
