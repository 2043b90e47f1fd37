/*
 * Loads the user's security question in the background and shows it, falling back to the first
 * offered question when none is set. The shown question is also saved in preferences, and the
 * offered questions refill the activity's question list.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 读密保问题 {userId}：回复 {flag, question（已设的问题，可为空）, questions:[可选问题]}；显示已设的问题，没有时显示第一个可选问题。
 */
public class PasswordProtectQuestionTask extends AsyncTask<String, Void, String> {
	private final PasswordProtectSetActivity activity;

	public PasswordProtectQuestionTask(PasswordProtectSetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.userName);
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// A failed request leaves the page unchanged and shows no message.
		if (s == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(s);
			JSONArray questions = json.optJSONArray("questions");
			// Cleared before refilling, so repeated loads do not duplicate questions.
			activity.questionList.clear();
			for (int i = 0; questions != null && i < questions.length(); i++) {
				activity.questionList.add(questions.getString(i));
			}
			String question = json.optString("question");
			// optString gives an empty string for a missing question, which triggers the fallback.
			// If no questions are offered either, the empty text is shown and saved.
			if (question.length() == 0 && !activity.questionList.isEmpty()) {
				question = (String) activity.questionList.get(0);
			}
			activity.questionText.setText(question);
			activity.prefs.edit().putString("passwordprotect_question", question).commit();
		} catch (Exception e) {
			// Any parse error is ignored; questions added before it stay in the list.
			return;
		}
	}
}
