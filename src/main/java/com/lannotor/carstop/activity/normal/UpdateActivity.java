/*
 * Edits one profile field chosen by the "update" intent extra. initialize sets the layout, reads
 * that extra into updateType and prepares the input. A click then saves the trimmed text in
 * preferences under the user name plus the field, and posts it with a numeric flag to the
 * user-info update endpoint. initialize must run first, because handleClick relies on the views,
 * prefs and updateType it sets.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateActivity extends BaseActivity {
	private EditText contentInput;
	private Button submitButton;
	private SharedPreferences prefs;
	String updateType;

	/**
	 * Finds the input and submit button and picks a hint by updateType; for "age" it also installs
	 * a key listener built from this activity, replacing the field's key handling; updateType must
	 * be non-null, as equals is called on it.
	 */
	private void registerConnectionReceiver() {
		contentInput = (EditText) findViewById(R.id.et_updateuser_input);
		submitButton = (Button) findViewById(R.id.bt_updataperson_submit);
		if (updateType.equals("nincheng")) {
			contentInput.setHint("");
		} else if (updateType.equals("age")) {
			contentInput.setHint("");
			contentInput.setKeyListener(new PersonBackClickListener(this));
		} else if (updateType.equals("")) {
			contentInput.setHint("");
		} else if (updateType.equals("email")) {
			contentInput.setHint("");
		} else if (updateType.equals("address")) {
			contentInput.setHint("");
		} else if (updateType.equals("")) {
			contentInput.setHint("");
		} else if (updateType.equals("addre")) {
			contentInput.setHint("");
		} else if (updateType.equals("")) {
			contentInput.setHint("");
		}
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}

	/**
	 * The layout must be set before views are looked up, and updateType read before
	 * registerConnectionReceiver branches on it.
	 */
	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager fm,
			Bundle savedInstanceState) {
		this.prefs = prefs;
		setContentView(R.layout.activity_updateperson);
		updateType = this.getIntent().getStringExtra("update");
		registerConnectionReceiver();
		bindListeners();
	}

	@Override
	protected void handleClick(View view) {
		System.out.println("update=" + updateType);
		String content = contentInput.getText().toString().trim();
		System.out.println("content=" + content);

		// For example, type "age", stored user name "u1" and input " 30 " give data "30", flag "7"
		// and preference key "u1age"; commit writes synchronously before the request is sent.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", prefs.getString("user_name", ""));
		param.put("data", content);
		if (updateType.equals("nincheng")) {
			param.put("flag", "2");
			prefs.edit().putString(param.get("userId") + "nincheng",
					param.get("data")).commit();
		} else if (updateType.equals("age")) {
			param.put("flag", "7");
			prefs.edit().putString(param.get("userId") + "age",
					param.get("data")).commit();
		} else if (updateType.equals("")) {
			param.put("flag", "3");
			prefs.edit().putString(param.get("userId") + "", param.get("data"))
					.commit();
		} else if (updateType.equals("email")) {
			String emailarg = "";
			Pattern reg = Pattern.compile(emailarg);
			Matcher result = reg.matcher(content);
			// The whole trimmed input must match; on a mismatch a toast is shown and the method
			// returns before saving or sending.
			if (!result.matches()) {
				Toast.makeText(this, "\u4f60\u8f93\u5165\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e\uff01", Toast.LENGTH_SHORT).show();
				return;
			} else {
				param.put("flag", "4");
				prefs.edit().putString(param.get("userId") + "email",
						param.get("data")).commit();
			}
		} else if (updateType.equals("address")) {
			param.put("flag", "5");
			prefs.edit().putString(param.get("userId") + "address",
					param.get("data")).commit();
		} else if (updateType.equals("")) {
			if (!content.equals("") && !content.equals("")) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				return;
			} else {
				param.put("flag", "6");
				prefs.edit().putString(param.get("userId") + "",
						param.get("data")).commit();
			}
		} else if (updateType.equals("addre")) {
			param.put("flag", "8");
			prefs.edit().putString(param.get("userId") + "addre",
					param.get("data")).commit();
		} else if (updateType.equals("")) {
			param.put("flag", "9");
			prefs.edit().putString(param.get("userId") + "",
					param.get("data")).commit();
		}
		// Reached by any type that does not return early; a type no branch matches sends the map
		// without a flag and saves nothing locally.
		HttpClient.request(ApiUrls.UPDATE_USER_INFO, param, new PersonLoadTask(this,
				content), this, "");
	}
	
}
