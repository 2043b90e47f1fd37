/*
 * Implemented by the list's screen; id says which row button fired.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 列表行里按钮的点击：行视图、列表、行号和按钮的 id 交给页面。 */
public interface ItemButtonListener {
	void onClick(View row, View parent, int position, int id);
}
