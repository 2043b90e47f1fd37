/*
 * Shows the saved password-protection question and lets the user submit an answer. initialize sets
 * the layout, keeps the preferences, binds the views, loads the question, and then attaches the
 * submit listener. loadQuestion fills the question from the passwordprotect_question preference
 * and starts PasswordProtectQuestionTask against PASSWORD_PROTECT_URL.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class PasswordProtectSetActivity extends BaseActivity {
	SharedPreferences prefs;
	TextView questionText;
	EditText answerInput;

	private Button submitButton;

	String userName;

	Dialog dialog;

	PasswordProtectSubmitTask task;

	List questionList = new ArrayList();

	private void registerConnectionReceiver() {
		questionText = (TextView) findViewById(R.id.tv_question);
		answerInput = (EditText) findViewById(R.id.tv_answer);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	// 初始化问题
	private void loadQuestion() {
		userName = prefs.getString("user_name", "");
		String question = prefs.getString("passwordprotect_question", "");
		// The stored question shows right away, before the task started below completes.
		questionText.setText(question);

		// The task gets this activity and the URL as its single argument.
		new PasswordProtectQuestionTask(
				this).execute(new String[] { ApiUrls.PASSWORD_PROTECT_URL });

	}

	// 设置监听器
	private void bindListeners() {
		submitButton.setOnClickListener(new PasswordProtectSubmitListener(this));
	}

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_mine_password_protect_set);
		this.prefs = sharedPrefs;
		// The views must be bound before loadQuestion writes into questionText.
		registerConnectionReceiver();
		loadQuestion();
		bindListeners();
	}

}
