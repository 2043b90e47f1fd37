/*
 * One listener serves both the four type radio buttons and the submit button.
 */
package com.lannotor.carstop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

/** 意见反馈：选问题类型（1-4，单选），提交时需有类型和内容。 */
public class FeedbackTypeClickListener implements View.OnClickListener {
	private final SuggestAcitvity activity;

	public FeedbackTypeClickListener(SuggestAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RadioButton[] types = { activity.typeRadioOne, activity.typeRadioTwo, activity.typeRadioThree, activity.typeRadioFour };
		for (int i = 0; i < types.length; i++) {
			// A type button stores its 1-based index in the static questionType (the third button
			// gives "3") and leaves only itself checked. It then returns before the submit path.
			if (v == types[i]) {
				SuggestAcitvity.questionType = String.valueOf(i + 1);
				for (RadioButton r : types) {
					r.setChecked(r == v);
				}
				return;
			}
		}
		// Any other view counts as submit. The content is trimmed, so whitespace alone counts as
		// empty, and the type check comes before the content check.
		activity.feedbackText = activity.feedbackInput.getText().toString().trim();
		if (TextUtils.isEmpty(SuggestAcitvity.questionType)) {
			Toast.makeText(activity, "请选择问题类型", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(activity.feedbackText)) {
			Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
		} else {
			activity.submitFeedback();
		}
	}
}
