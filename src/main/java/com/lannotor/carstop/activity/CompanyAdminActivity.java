/*
 * Lets a company administrator bind a vehicle plate to the company, with a spending limit, or
 * unbind it. initViews reads the company id and name from the launching intent, wires the views
 * and posts a company-info request. The plate field gets an on-screen keyboard built from
 * province, letter and digit grids instead of the system keyboard. Submitting or unbinding first
 * checks the plate with checkPlate, then either starts a CompanyAdminTask or asks for confirmation
 * in a dialog. Form values are copied into package-visible fields rather than passed as arguments,
 * and the listener and task classes all receive this activity.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.CompanyAdminKeyBoardAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpHelper;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.InputUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyAdminActivity extends BaseActivity {
	private RadioGroup limitGroup;
	private Button submitBtn;
	private Button unbindBtn;
	EditText plateEdit;
	Spinner provinceSpinner;
	private EditText engineEdit;
	private EditText vinEdit;
	private EditText phoneEdit;
	private EditText amountEdit;
	RadioButton falseRadio;
	RadioButton trueRadio;
	LinearLayout unbindLayout;
	private LinearLayout contentLayout;
	private TextView bindText;
	private TextView unbindText;

	private GridView provinceGrid;
	private GridView letterGrid;
	private GridView digitGrid;
	RelativeLayout keyboardLayout;
	private CompanyAdminKeyBoardAdapter keyboardAdapter;

	InputMethodManager inputManager;
	String companyId;
	String companyName;
	String plateNumber;
	String engineNumber;
	String vinNumber;
	String ownerPhone;
	String vehicleType;
	String limitAmount;
	String isLimited;
	String remark;
	List pendingList = new ArrayList();
	List resultList = new ArrayList();
	Dialog confirmDialog;
	
	View optionsView;
	
	/**
	 * 绑定车辆
	 */
	protected void registerConnectionReceiver() {
		// Validation stops at the first failure, in this order: empty plate, malformed plate,
		// empty limit amount. Engine number, VIN and phone are read but not checked. Only the
		// empty-plate and empty-amount failures move focus back to their fields.
		plateNumber = plateEdit.getText().toString().trim();
		engineNumber = engineEdit.getText().toString().trim();
		vinNumber = vinEdit.getText().toString().trim();
		limitAmount = amountEdit.getText().toString().trim();
		ownerPhone = phoneEdit.getText().toString().trim();
		if (plateNumber == null || "".equals(plateNumber)) {
			Toast.makeText(CompanyAdminActivity.this, "请填写车牌号", Toast.LENGTH_SHORT)
					.show();
			InputUtils.focusInput(CompanyAdminActivity.this, plateEdit);
		} else if(checkPlate(plateNumber)==false){
		     Toast.makeText(CompanyAdminActivity.this, "车牌格式有误，请填写正确车牌！", Toast.LENGTH_SHORT).show();
		} else if (limitAmount == null || "".equals(limitAmount)) {
			Toast.makeText(CompanyAdminActivity.this, "请填写限定车牌使用金额",
					Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(CompanyAdminActivity.this, amountEdit);
		} else {
			// If neither radio button is checked, isLimited keeps its previous value, which is
			// null until a submission has set it.
			if (trueRadio.isChecked()) {
				isLimited = "true";
			} else if (falseRadio.isChecked()) {
				isLimited = "false";
			}
			
			// The loading indicator is shown before the task starts. The task gets only the
			// activity and the URL; the trimmed values are not passed to it and stay in the fields
			// set above.
			showLoading(true, "加载中...");
			CompanyAdminTask cbt = new CompanyAdminTask(
					CompanyAdminActivity.this);
			cbt.execute(ApiUrls.COMPANY_ADMIN_SUBMIT);
		}
	}

	/**
	 * 解绑车辆
	 */
	protected void unbindPlate() {
		
		// Unbinding needs only a valid plate, with the same two plate checks as binding. Nothing
		// is sent until the dialog's unbind button is pressed.
		plateNumber = plateEdit.getText().toString().trim();
		if (plateNumber == null || "".equals(plateNumber)) {
			Toast.makeText(CompanyAdminActivity.this, "请填写车牌号", Toast.LENGTH_SHORT)
					.show();
			InputUtils.focusInput(CompanyAdminActivity.this, plateEdit);
		} else if(checkPlate(plateNumber)==false){
		     Toast.makeText(CompanyAdminActivity.this, "车牌格式有误，请填写正确车牌！", Toast.LENGTH_SHORT).show();
		} else {

			confirmDialog = DialogUtils.create(CompanyAdminActivity.this,
					R.drawable.icon_warning_dark, "操作提示", "确定解绑该车牌？", "取消",
					new UnbindCancelListener(this), "解绑",
					new UnbindConfirmListener(this));
			confirmDialog.show();
		}

	}

	/**
	 * 加载企业信息
	 */
	public void loadCompanyInfo() {
		// 发起获取企业信息任务
		HashMap<String,String> params = new HashMap<String,String>();
		// companyId comes from the intent extra read in initViews. If that extra was absent, the
		// parameter is null, which HashMap accepts.
		params.put("companyId", companyId);
		
		HttpHelper.post(ApiUrls.COMPANY_INFO, params, new CompanyInfoCallback(this));
	}

	/**
	 * Clears only the five text inputs; the limit radio buttons and the province spinner keep
	 * their state.
	 */
	final void clearInputs() {
		plateEdit.setText("");
		engineEdit.setText("");
		vinEdit.setText("");
		amountEdit.setText("");
		phoneEdit.setText("");
	}

	@Override
	protected View getLoadingView() {
		// contentLayout is assigned in initViews, so this returns null before initialize has run.
		return contentLayout;
	}
	
	@Override
	protected void initialize(SharedPreferences prefs,
			android.support.v4.app.FragmentManager supportFragmentManager,
			Bundle savedInstanceState) {

		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.company_admin);

		initViews();
		
	}
	
	/**
	 * These listeners are field initializers, so they exist before initialize runs and initViews
	 * can attach them. Each one receives this activity.
	 */
	View.OnTouchListener touchListener = new CompanyAdminTouchListener(this);
	
	RadioGroup.OnCheckedChangeListener checkedListener = new CompanyAdminCheckedListener(this);
	
	View.OnClickListener clickListener = new CompanyAdminClickListener(this);

	/**
	 * Keeps the system keyboard from appearing for the field while it still takes focus and a
	 * cursor. The window is first set to keep the keyboard hidden. A focus flag is then turned off
	 * by reflection: API 16 and up use one method name, 14 and 15 use another, and older versions
	 * fall back to TYPE_NULL input.
	 */
	private void disableSoftInput(EditText editText) {
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		String methodName = null;
		if (currentApiVersion >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (currentApiVersion >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			// getMethod also finds public methods inherited from superclasses. The looked-up
			// method is declared on TextView, which EditText also extends, so the EditText is a
			// valid receiver for invoke.
			Class<AutoCompleteTextView> cls = AutoCompleteTextView.class;
			Method setSoftInputShownOnFocus;
			try {
				setSoftInputShownOnFocus = cls.getMethod(methodName,
						boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPrepare() {

	}

	/**
	 * Accepts exactly seven characters: one from the common CJK range, one uppercase letter, then
	 * five uppercase letters, digits or underscores. For example "京A12345" matches, while
	 * "京a12345" (lowercase) and "京A1234" (six characters) do not.
	 */
	public boolean checkPlate(String plate) {
  	    Pattern carNumPattern = 
  	    Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
  	    Matcher carNumMatcher = carNumPattern.matcher(plate);
  	   return carNumMatcher.matches();
  		
  	}

	private void initViews() {
		// The extras are read first because loadCompanyInfo, called further down, sends companyId.
		companyId = getIntent().getStringExtra("companyId");
		companyName = getIntent().getStringExtra("companyName");
		
		limitGroup = (RadioGroup) findViewById(R.id.radioGroup);
		limitGroup.setOnCheckedChangeListener(checkedListener);
		
		submitBtn = (Button) findViewById(R.id.admin_submit_button);
		submitBtn.setOnClickListener(clickListener);
		
		unbindBtn = (Button) findViewById(R.id.admin_unbind_button);
		unbindBtn.setOnClickListener(clickListener);
		
		plateEdit = (EditText) findViewById(R.id.plate_number_edit);
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		engineEdit = (EditText) findViewById(R.id.engine_number_edit);
		engineEdit.setOnTouchListener(touchListener);
		
		vinEdit = (EditText) findViewById(R.id.vin_number_edit);
		vinEdit.setOnTouchListener(touchListener);
		
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		phoneEdit.setOnTouchListener(touchListener);
		
		amountEdit = (EditText) findViewById(R.id.limit_amount_edit);
		amountEdit.setOnTouchListener(touchListener);
		
		contentLayout = (LinearLayout) findViewById(R.id.plate_content_layout);
		unbindLayout = (LinearLayout) findViewById(R.id.unbind_options_layout);
		
		optionsView = findViewById(R.id.options_layout);
		
		falseRadio = (RadioButton) findViewById(R.id.admin_false_radio);
		trueRadio = (RadioButton) findViewById(R.id.admin_true_radio);

		loadCompanyInfo();
		
		bindText = (TextView) findViewById(R.id.company_bind_amount_text);
		bindText.setOnClickListener(clickListener);
		unbindText = (TextView) findViewById(R.id.unbind_cancel_text);
		unbindText.setOnClickListener(clickListener);
		
		provinceGrid = (GridView) findViewById(R.id.provinca_grid);
		letterGrid = (GridView) findViewById(R.id.second_letter_grid);
		digitGrid = (GridView) findViewById(R.id.digital_grid);

		keyboardLayout = (RelativeLayout) findViewById(R.id.key_board_layout);

		// initViews runs once from initialize, so the field is null here. The one field is
		// reassigned for each grid, so afterwards it refers to the digit adapter, and the else
		// branch would refresh only that grid. The grids hold 34 province characters, 26 letters
		// and 10 digits, the same kinds of character that checkPlate accepts.
		if (null == keyboardAdapter) {
			// 加载键盘数据
			String[] province = new String[] { "京", "津", "冀", "蒙", "辽", "鲁", "晋",
					"吉", "苏", "皖", "豫", "陕", "黑", "沪", "浙", "赣", "鄂", "湘",
					"渝", "川", "甘", "宁", "闽", "粤", "贵", "桂", "云", "藏", "青",
					"新", "琼", "港", "澳", "台" };
			keyboardAdapter = new CompanyAdminKeyBoardAdapter(this, province);
			provinceGrid.setAdapter(keyboardAdapter);

			String[] letter = new String[] { "A", "B", "C", "D", "E", "F", "G",
					"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
					"T", "U", "V", "W", "X", "Y", "Z" };
			keyboardAdapter = new CompanyAdminKeyBoardAdapter(this, letter);
			letterGrid.setAdapter(keyboardAdapter);

			String[] digital = new String[] { "0", "1", "2", "3", "4", "5",
					"6", "7", "8", "9" };
			keyboardAdapter = new CompanyAdminKeyBoardAdapter(this, digital);
			digitGrid.setAdapter(keyboardAdapter);
		} else {
			keyboardAdapter.notifyDataSetChanged();
		}

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Like the other inputs, the plate field gets the shared touch listener. Unlike them, its
		// system keyboard is suppressed, so it is filled from the grids.
		plateEdit.setOnTouchListener(touchListener);
		disableSoftInput(plateEdit);
	}

	/**
	 * Changes visibility only when the keyboard is showing.
	 */
	final void hideKeyboardLayout(){
		if (keyboardLayout.getVisibility() == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
		}
	}

	public void insertText(String text) {
		// Inserts at the selection start, so a key goes where the cursor is rather than always at
		// the end. With a selected range, the selected text stays and the new text goes before it.
		int index = plateEdit.getSelectionStart();
		Editable editable = plateEdit.getText();
		editable.insert(index, text);
	}
}
