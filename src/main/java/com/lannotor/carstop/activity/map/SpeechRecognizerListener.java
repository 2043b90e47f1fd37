/*
 * Recognizer callback for dictation without the dialog. Its result and error handling match the
 * dialog listener's.
 */
package com.lannotor.carstop.activity.map;

import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/** Each dictated segment goes into the keyword; an error is shown. */
public class SpeechRecognizerListener implements RecognizerListener {
	private final MapSouSuoActivity activity;

	public SpeechRecognizerListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The start and end of speech need no action here.
	 */
	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		// Every segment, not only the last, is handed on, and isLast is ignored.
		activity.handleResult(result);
	}

	@Override
	public void onError(SpeechError error) {
		Toast.makeText(activity, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
	}
}
