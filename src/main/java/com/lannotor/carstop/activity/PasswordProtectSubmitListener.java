/*
 * Checks the typed answer and starts a task that submits it together with the question currently
 * shown.
 */
package com.lannotor.carstop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.InputUtils;

/** 提交密保答案：答案不能为空。 */
public class PasswordProtectSubmitListener implements View.OnClickListener {
	private final PasswordProtectSetActivity activity;

	public PasswordProtectSubmitListener(PasswordProtectSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String answer = activity.answerInput.getText().toString().trim();
		// The answer is trimmed first, so one made only of spaces counts as empty and focus
		// returns to the input.
		if (TextUtils.isEmpty(answer)) {
			Toast.makeText(activity, "请输入密保答案！", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(activity, activity.answerInput);
			return;
		}
		// The question comes from the displayed text, which PasswordProtectQuestionTask sets; the
		// task is kept on the activity.
		activity.task = new PasswordProtectSubmitTask(activity, activity.questionText.getText().toString(), answer);
		activity.task.execute(ApiUrls.PASSWORD_PROTECT_URL);
	}
}
