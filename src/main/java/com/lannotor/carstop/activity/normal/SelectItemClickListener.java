/*
 * Flips the selected state of the given text view on each click. The SelectView argument is not
 * kept.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.TextView;

/** 选择行：点中的一行标为选中。 */
public class SelectItemClickListener implements View.OnClickListener {
	private final TextView name;

	public SelectItemClickListener(SelectView view, TextView name) {
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		name.setSelected(!name.isSelected());
	}
}
