/*
 * Reports a failed speech-engine start with a toast that carries the error code. A successful
 * start shows nothing.
 */
package com.lannotor.carstop.activity.map;

import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

public class SpeechInitListener implements InitListener {
	private final MapSouSuoActivity activity;

	public SpeechInitListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		if (code != ErrorCode.SUCCESS) {
			Toast.makeText(activity, "语音初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
		}
	}
}
