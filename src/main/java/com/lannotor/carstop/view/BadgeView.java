/*
 * Draws a red label with white text that starts gone. On its first show it inserts itself into the
 * target's parent right after the target; hide only makes it gone again.
 */
package com.lannotor.carstop.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 目标控件旁的数字角标（红底白字），show 后显示。 */
public class BadgeView extends TextView {
	private final View target;
	private int position;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setBackgroundColor(Color.RED);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void show() {
		// The getParent() == null check keeps repeated show calls from adding the badge twice. If
		// the target has no ViewGroup parent, the badge only turns visible and is never placed.
		if (getParent() == null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			parent.addView(this, parent.indexOfChild(target) + 1);
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
