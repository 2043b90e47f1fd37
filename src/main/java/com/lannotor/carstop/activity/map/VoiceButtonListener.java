package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;

/**
 * Starts dictation of the keyword: in the dictation dialog unless the setting iat_show turns it
 * off, else with the bare recognizer.
 */
public class VoiceButtonListener implements View.OnClickListener {
	private final MapSouSuoActivity activity;

	public VoiceButtonListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultMap.clear();
		activity.configureRecognizer();
		if (activity.preferences.getBoolean("iat_show", true)) {
			activity.recognizerDialog.setListener(activity.dialogListener);
			activity.recognizerDialog.show();
			Toast.makeText(activity, "请开始说话…", Toast.LENGTH_SHORT).show();
		} else {
			activity.statusCode = activity.speechRecognizer.startListening(activity.recognizerListener);
			if (activity.statusCode != ErrorCode.SUCCESS) {
				Toast.makeText(activity, "听写失败，错误码：" + activity.statusCode, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
