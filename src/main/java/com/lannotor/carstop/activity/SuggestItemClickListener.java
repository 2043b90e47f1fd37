/*
 * Shows a one-button dialog for the tapped feedback row. The title is the row's tepy field, and
 * the body is neirong plus, when non-empty, a new line with the reply from huifu.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DialogUtils;

import java.util.Map;

/** 我的反馈的一行：在对话框里显示反馈全文和回复。 */
public class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	private final MysuggestActivity activity;

	public SuggestItemClickListener(MysuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map row = (Map) parent.getItemAtPosition(position);
		String reply = String.valueOf(row.get("huifu"));
		// A one-element array lets the button listener, which is created before the dialog exists,
		// reach the dialog and dismiss it.
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = DialogUtils.createSingleButtonDialog(activity, R.drawable.ic_launcher_new,
				String.valueOf(row.get("tepy")), row.get("neirong") + (reply.length() > 0 ? "\n回复：" + reply : ""),
				"知道了", new View.OnClickListener() {
					public void onClick(View v) {
						dialog[0].dismiss();
					}
				});
		dialog[0].show();
	}
}
