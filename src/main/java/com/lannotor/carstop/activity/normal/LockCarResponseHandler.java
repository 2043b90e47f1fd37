/*
 * Handles the reply to a lock or unlock request for one parked car and redraws that car's row
 * through the package-visible static show.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.ParkInfo;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 锁车或解锁的答复 {flag, lock, msg}：记下车的新状态并换图标。 */
public class LockCarResponseHandler implements HttpCallback {
	private final ParkInfoActivity activity;
	private final View carLayout;
	private final ParkInfo info;

	public LockCarResponseHandler(ParkInfoActivity activity, View carLayout, ParkInfo info) {
		this.activity = activity;
		this.carLayout = carLayout;
		this.info = info;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				// The new state comes from the reply, not from the request, so the row matches the
				// server.
				info.lock = Boolean.valueOf(json.optBoolean("lock"));
				show(carLayout, info);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tries all three icon and hint id pairs on the given row and skips ids that this row lacks.
	 * info.lock must not be null, because it is unboxed.
	 */
	static void show(View carLayout, ParkInfo info) {
		int[] icons = { R.id.first_icon, R.id.second_icon, R.id.third_icon };
		int[] hints = { R.id.first_lock_hint, R.id.second_lock_hint, R.id.third_lock_hint };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) carLayout.findViewById(icons[i]);
			if (icon != null) {
				// Locked shows the lock icon and the unlock-before-leaving hint. Unlocked shows
				// the unlock icon and clears the hint.
				icon.setBackgroundResource(info.lock.booleanValue() ? R.drawable.lock : R.drawable.unlock);
			}
			TextView hint = (TextView) carLayout.findViewById(hints[i]);
			if (hint != null) {
				hint.setText(info.lock.booleanValue() ? "（出场前请先解锁）" : "");
			}
		}
	}
}
