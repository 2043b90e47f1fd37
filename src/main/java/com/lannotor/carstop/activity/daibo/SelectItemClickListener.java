/*
 * Runs before the start field is drawn, when its width is known, and builds the focusable,
 * outside-touchable popup that holds the start-point list at that width; the listener then removes
 * itself.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/** 出发点一栏第一次画出时，按它的宽度做出下拉的出发点列表（点一栏时显示）。 */
public class SelectItemClickListener implements ViewTreeObserver.OnPreDrawListener {
	private final DaiboXiaDanActivity activity;
	private final ListView listView;

	public SelectItemClickListener(DaiboXiaDanActivity activity, ListView listView, List data) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public boolean onPreDraw() {
		// The popup is built only once, so a later run keeps the first one and its width.
		if (activity.popupWindow == null) {
			activity.popupWindow = new PopupWindow(listView, activity.startText.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			activity.popupWindow.setOutsideTouchable(true);
		}
		activity.startText.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
