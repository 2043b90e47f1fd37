package com.lannotor.carstop.activity.map;

import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/** Each segment dictated in the dialog goes into the keyword; an error is shown. */
public class SpeechDialogListener implements RecognizerDialogListener {
	private final MapSouSuoActivity activity;

	public SpeechDialogListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		activity.handleResult(result);
	}

	@Override
	public void onError(SpeechError error) {
		Toast.makeText(activity, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
	}
}
