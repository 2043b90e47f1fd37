/*
 * Post-writing screen whose text watcher keeps a remaining-character label in step with the
 * editor, counting down from maxNum.
 */
package com.lannotor.intelliparking.activity.club;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * 发帖页面
 */

public class PostingActivity extends BaseActivity {

	private TextView tv_remaining_words;
	private EditText et_postcontent;
	private int maxNum = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posting_layout);
		setTitle("发帖");
		btn_left.setText("取消");
		btn_right.setText("发送");
		
		// Colours the status bar through ImmersionBar and makes the layout fit the system windows.
		ImmersionBar.with(this).statusBarColor(R.color.status_color)
				.fitsSystemWindows(true).init();
		tv_remaining_words = (TextView) findViewById(R.id.remaining_words);
		et_postcontent = (EditText) findViewById(R.id.postcontent);

		et_postcontent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after every edit, so the label shows the layout's own text until the first
			// change. The count is only displayed, not enforced: 35 characters show 165 and 210
			// show -10.
			@Override
			public void afterTextChanged(Editable s) {
				tv_remaining_words.setText("还能输入"
						+ (maxNum - s.length()) + "字");
			}
		});
	}
}
