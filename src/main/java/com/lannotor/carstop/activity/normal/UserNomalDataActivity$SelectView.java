/*
 * Builds a horizontal row, 60dp tall and as wide as its parent, holding one clickable label that
 * shows the given name with an arrow drawable on its right; clicks on the label go to a
 * SelectItemClickListener built from this row and the label.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DensityUtils;

class SelectView extends LinearLayout {
		public SelectView(Context context, String name) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context,
							60));
			// setMargins takes raw pixels, so this is a 1px gap on every side, not 1dp.
			ll.setMargins(1, 1, 1, 1);
			final TextView name5 = new TextView(context);
			name5.setClickable(true);
			name5.setFocusable(true);
			name5.setTextSize(20);
			name5.setTextColor(getResources().getColor(R.color.text_normal_color_dark));
			name5.setGravity(Gravity.CENTER_VERTICAL);
			name5.setText(name);
			name5.setPadding(DensityUtils.dpToPx(context, 20), 0,
					DensityUtils.dpToPx(context, 5), 0);

			Drawable drawable = getResources().getDrawable(
					R.drawable.right_arrows);
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// arrow has an empty rectangle and does not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 设置边界
			name5.setCompoundDrawables(null, null, drawable, null);

			name5.setOnClickListener(new SelectItemClickListener(this, name5));
			this.addView(name5, ll);
		}
	}
