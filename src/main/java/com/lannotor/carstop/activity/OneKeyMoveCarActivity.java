/*
 * Move-car lookup page with its own on-screen plate keyboard. The plate field's system input is
 * switched off. Three grids of key strings, a delete key, a confirm key and a search button drive
 * the field, and key text reaches it through appendChar. handleClick, overridden from the base,
 * dispatches by view id. searchPlate hides the keyboard and sends the plate plus the stored user
 * name as smallId to MOVE_CAR_URL, with the reply going to MoveCarCallback.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.KeyOneMoveAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpClient;

import java.util.HashMap;

/*
 * 一键挪车页面
 */
public class OneKeyMoveCarActivity extends BaseActivity {

	Dialog dialog1;
	Dialog dialog2;
	EditText plateEdit;
	LinearLayout keyboardLayout;
	// 编辑删除控件
	private TextView deleteView, confirmView;
	// 字符软键盘
	private GridView provinceGrid, letterGrid, digitGrid;
	// 搜索控件
	private Button searchButton;
	/**
	 * Set in initialize from the "user_name" preference, or an empty string if none is saved.
	 */
	String smallId =null;
	private String[] provinceKeys = { "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" };
	private String[] letterKeys = { "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" };
	// 数字键码
	private String[] digitKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };

	/**
	 * Reassigned once per grid on first setup, so afterwards it holds only the digit-grid adapter.
	 */
	private KeyOneMoveAdapter adapter;

	private int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}

	// 在光标处插入字符
	private void insertText(EditText editText, String text) {
		Editable editable = editText.getText();
		// Inserts at the selection start, so text lands wherever the cursor sits.
		editable.insert(getCursorPosition(editText), text);
	}

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_one_key_move_car);
		smallId= preferences.getString("user_name", "");
		System.out.println("smallId:"+smallId);
		registerConnectionReceiver();
	}

	@Override
	protected void handleClick(View view) {
		super.handleClick(view);
		switch (view.getId()) {
		case R.id.search:
			searchPlate();
			break;
		case R.id.delete:
			// 删除字符
			Editable editable = plateEdit.getText();
			// Deletes the character just before the cursor: with "AB12" and the cursor at 4, range
			// 3–4 removes "2"; with the cursor at 0, nothing changes.
			int len = plateEdit.length();// 得到输入字符的长度
			int forId = plateEdit.getSelectionStart(); // 获取光标所在位置
			// 如果输入的字符长度大于0
			if (plateEdit != null && len > 0) {
				if (forId > 0) {
					editable.delete(forId - 1, forId); // 将光标前一位字符删除
				}
			}
			break;
		case R.id.confirm:
			String jine = plateEdit.getText().toString().trim();
			// Confirm only hides the keyboard when the field has text; otherwise it shows a toast
			// and the keyboard stays open.
			if (jine == null || plateEdit.length() <= 0)
				Toast.makeText(this.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			else
				keyboardLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	public void appendChar(String text) {
		int index = plateEdit.getText().length();
		// The cursor is moved to the end first, so keys always append: "AB" with the cursor at 1
		// becomes "ABC", not "ACB".
		plateEdit.setSelection(index);
		insertText(plateEdit, text);
	}


	public void registerConnectionReceiver() {
		keyboardLayout = (LinearLayout) findViewById(R.id.ll_plate_keyboard);
		plateEdit = (EditText) findViewById(R.id.et_plate);
		provinceGrid = (GridView) findViewById(R.id.gv_key_province);
		letterGrid = (GridView) findViewById(R.id.gv_key_letter);
		digitGrid = (GridView) findViewById(R.id.gv_key_digit);
		searchButton = (Button) findViewById(R.id.search);
		// 编辑删除控件
		deleteView = (TextView) findViewById(R.id.delete);
		confirmView = (TextView) findViewById(R.id.confirm);
		searchButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		// 创建适配器

		// 设置键码文本
		if (adapter == null) {
			adapter = new KeyOneMoveAdapter(this, provinceKeys);
			provinceGrid.setAdapter(adapter);
			adapter = new KeyOneMoveAdapter(this, letterKeys);
			letterGrid.setAdapter(adapter);
			adapter = new KeyOneMoveAdapter(this, digitKeys);
			digitGrid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// 设置文本不可编辑
		plateEdit.setInputType(0);
		// 添加监听事件
		plateEdit.setOnTouchListener(new PlateTouchListener(this));

	}
	public void searchPlate() { // 查询车辆
		// The keyboard is hidden before the check, so it closes even when the plate is empty.
		keyboardLayout.setVisibility(View.GONE);
		final String licenseNumber = plateEdit.getText().toString().trim();
		if (TextUtils.isEmpty(licenseNumber)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("licenseNumber", licenseNumber);
			map.put("smallId", smallId);
			HttpClient.request(ApiUrls.MOVE_CAR_URL,
					map, new MoveCarCallback(this),this,"");
		}

	}

}
