/*
 * Reads four lists of promotion strings from the launching intent, enables one radio button per
 * non-empty list and preselects the first non-empty list in the order time, money, all, max-limit.
 * Each selection sets qr_type and typeList, and the two image buttons act on them. The QR button
 * builds a dialog where couponType parses the current list into info objects and shows the first
 * entry, a dropdown popup can pick another entry, and the confirm button checks a whole-number
 * input before starting CouponsQrActivity. The fields freeTime, freeMoney, subType and
 * typeRelationId carry the chosen coupon from parsing or popup clicks to that intent, and the menu
 * button forwards the list to CouponsMemuActivity.
 */
package com.lannotor.intelliparking.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.CouponAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponAllAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponMaxAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponMoneyAdapter;
import com.lannotor.intelliparking.activity.enity.CouponAllInfo;
import com.lannotor.intelliparking.activity.enity.CouponMoneyInfo;
import com.lannotor.intelliparking.activity.enity.CouponTimeInfo;
import com.lannotor.intelliparking.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CouponsActivity extends BaseActivity {

	private ImageButton but_couponsmemu,but_couponsqr;
	private String parkId,companyId;
	/**
	 * Holds "time", "money", "all" or "maxlimit", set only by the Choose methods; couponType and
	 * showPopWindow branch on it, and have no "maxlimit" branch because ChooseMaxlimit disables
	 * the QR button that leads to them.
	 */
	private String qr_type;
	/**
	 * Overlay that is shown when the selected mode offers no QR coupon: always in max-limit mode,
	 * and in the other modes only when their list is null or empty.
	 */
	private RelativeLayout mLayout_gray;
	private RadioButton Rbtn_time,Rbtn_money,Rbtn_maxtime,Rbtn_all;
	private EditText et_mytime;

	/**
	 * Trimmed text of et_mytime, replaced by "10080" when it is a valid number above that value or
	 * longer than five digits.
	 */
	private String livebletime;
	protected Dialog dialog;
	private String companyName;
	private String parkName;
	/**
	 * The four raw lists from the intent; each element must itself be JSON object text, because
	 * couponType parses list.toString() as one JSON array.
	 */
	private ArrayList<String> timeList;
	private ArrayList<String> moneyList;
	private ArrayList<String> maxList;
	private ArrayList<String> allList;
	/**
	 * Created in onCreate after initview; the adapters keep these same list instances, so
	 * couponType clearing and refilling them is what the popup shows after notifyDataSetChanged.
	 */
	private ArrayList<CouponTimeInfo> timeInfos;
	private ArrayList<CouponMoneyInfo> moneyInfos = new ArrayList<CouponMoneyInfo>();
	private ArrayList<CouponAllInfo> allInfos = new ArrayList<CouponAllInfo>();
	/**
	 * Points at whichever of the four raw lists is selected; the QR and menu buttons refuse to act
	 * while it is null or empty.
	 */
	private ArrayList<String> typeList;
	private PopupWindow popupWindow;
	private ListView type_lv;
	private CouponAdapter couponAdapter;
	private CouponMoneyAdapter couponMoneyAdapter;
	private CouponAllAdapter couponAllAdapter;
	private CouponMaxAdapter couponMaxAdapter;
	/**
	 * Coupon picked for the QR intent, written by couponType for the first entry and overwritten
	 * by popup item clicks.
	 */
	private String freeTime,freeMoney,subType,typeRelationId;
	private Dialog dialog_time_select;
	private View view;
	private TextView time_start_end;
	/**
	 * Drops a trailing zero and keeps at most one decimal, e.g. 2.0 becomes "2" and 1.5 stays
	 * "1.5".
	 */
	private DecimalFormat mDf = new DecimalFormat("#.#");
	/**
	 * Dropdown button inside the QR dialog; it is rebound to a new view each time the dialog is
	 * built.
	 */
	private Button spinner;
	private TextView mTextType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		ImmersionBar.with(this).statusBarColor(R.color.status_color)
				.fitsSystemWindows(true).init();
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		setTitle(getString(R.string.counpons_select));
		// initview runs before timeInfos exists, which works because the Choose methods it reaches
		// never touch the info lists; the adapters below need the lists to exist.
		initview();
		timeInfos = new ArrayList<CouponTimeInfo>();
		couponAdapter = new CouponAdapter(this, timeInfos);
		couponAllAdapter = new CouponAllAdapter(this, allInfos);
		couponMoneyAdapter = new CouponMoneyAdapter(this, moneyInfos);
		
	}

	private void initview() {
		//获得上层传递过来的值
		Intent intent = getIntent();
		// getStringArrayListExtra gives null for a missing key, and isempty calls isEmpty on all
		// four lists, so the launcher must supply every list extra.
		parkId          = intent.getStringExtra("parkId");
		companyId 		= intent.getStringExtra("companyId");
		companyName 	= intent.getStringExtra("companyName");
		parkName 		= intent.getStringExtra("parkName");
		timeList 		= intent.getStringArrayListExtra("timeList");
		moneyList 		= intent.getStringArrayListExtra("moneyList");
		maxList         = intent.getStringArrayListExtra("maxlimit");
		allList 		= intent.getStringArrayListExtra("freeAll");
		mLayout_gray    = (RelativeLayout) findViewById(R.id.layout_rl_qr);
		but_couponsmemu = (ImageButton) findViewById(R.id.but_couponsmemu);
		but_couponsqr 	= (ImageButton) findViewById(R.id.but_couponsqr);
		Rbtn_time 		= (RadioButton) findViewById(R.id.Rbtn_time);
		Rbtn_money 		= (RadioButton) findViewById(R.id.Rbtn_money);
		Rbtn_maxtime    = (RadioButton) findViewById(R.id.Rbtn_maxtime);
		Rbtn_all 		= (RadioButton) findViewById(R.id.Rbtn_all);
		// Every button gets its own listener instance, but all of them dispatch on the view id, so
		// sharing one would behave the same.
		Rbtn_time.setOnClickListener(new mOnClickListener());
		Rbtn_money.setOnClickListener(new mOnClickListener());
		Rbtn_maxtime.setOnClickListener(new mOnClickListener());
		Rbtn_all.setOnClickListener(new mOnClickListener());
		but_couponsmemu.setOnClickListener(new mOnClickListener());
		but_couponsqr.setOnClickListener(new mOnClickListener());
		isempty();
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopWindow() {
		// 窗口宽度
		int s = spinner.getWidth();
		View view = LayoutInflater.from(this).inflate(
				R.layout.coupons_activity_popup_window, null);
		type_lv = (ListView) view.findViewById(R.id.type_lv);
		// 弹出窗口
		popupWindow = new PopupWindow(view, s,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.coupon_activity_popup_window_bg));
	}

	/**
	 * 弹出下拉框
	 */
	private void showPopWindow() {
		//弹出框设置背景色
		spinner.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.coupon_activity_popup_button_bg));
		// The popup drops below the spinner, lifted by 1 dp converted to pixels so its top edge
		// overlaps the button.
		popupWindow.showAsDropDown(spinner, 0, Utils.dip2px(this, -1.0F));
		// The adapter and item listener are swapped on every show because one popup window serves
		// all three coupon types.
		if (qr_type.equals("time")) {	
			type_lv.setAdapter(couponAdapter);
			couponAdapter.notifyDataSetChanged();
			type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					popupWindow.dismiss();
						// A click copies the chosen entry into the shared coupon fields exactly as
						// couponType does for the first entry, so the confirm button sends the
						// latest choice.
						time_start_end.setText(timeInfos.get(position).availDate);
						freeTime = mDf.format(timeInfos.get(position).freeTime);
						subType = timeInfos.get(position).subType;
						freeMoney = timeInfos.get(position).money;
						typeRelationId = timeInfos.get(position).typeRelationId;
						// An empty money string gives a label with hours only; e.g. freeTime 2.0
						// and money "5" give "2" plus the hours string plus "(5" plus the yuan
						// string plus ")".
						if (!"".equals(freeMoney)) {
							spinner.setText(freeTime+getString(R.string.counpons_select_hours)+"("+freeMoney+getString(R.string.counpons_select_yuan)+")");
						}else {
							spinner.setText(freeTime+getString(R.string.counpons_select_hours));
						}
				}
			});

		} else if (qr_type.equals("money")) {
			type_lv.setAdapter(couponMoneyAdapter);
			couponMoneyAdapter.notifyDataSetChanged();
			type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					popupWindow.dismiss();
				    time_start_end.setText(moneyInfos.get(position).availDate);
				    // Money is an integer in this mode: freeMoney gets the formatted value while
				    // the label uses the raw number.
				    freeMoney = mDf.format(moneyInfos.get(position).money);
					subType = moneyInfos.get(position).subType;
					typeRelationId = moneyInfos.get(position).typeRelationId;
					spinner.setText(moneyInfos.get(position).money+getString(R.string.counpons_select_yuan));
				}
			});
		} else if (qr_type.equals("all")) {
			type_lv.setAdapter(couponAllAdapter);
			couponAllAdapter.notifyDataSetChanged();
			type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					popupWindow.dismiss();
					time_start_end.setText(allInfos.get(position).availDate);
					// The freeTime text "null" and an empty money text are skipped, so those
					// fields keep whatever an earlier selection left in them.
					if (!"null".equals(allInfos.get(position).freeTime)) {
						freeTime = mDf.format(Double.valueOf(allInfos.get(position).freeTime));
					}
					if (!"".equals(allInfos.get(position).money)) {
						freeMoney = mDf.format(Double.valueOf(allInfos.get(position).money));
					}
					subType = allInfos.get(position).subType;
					typeRelationId = allInfos.get(position).typeRelationId;
				    spinner.setText(getString(R.string.counpons_select_all_money_free));
				}
			});
		}
		// 监听PopupWindow，如果Dismiss，控件的背景设回
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				spinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.dateshow_text_bg));
			}
		});
	}
	/**
	 * 按当前优惠类型解析优惠列表并显示第一项
	 */
	public void couponType() {
		// Each branch sets the hint text, rebuilds its info list from the raw strings and makes
		// entry 0 the current coupon.
		if (qr_type.equals("time")) {
			System.out.println("\u65f6\u95f4\u4f18\u60e0\u4e8c\u7ef4\u7801\uff1a"+timeList);
			mTextType.setText(getString(R.string.counpons_select_coupsons_time));
			timeInfos.clear();
			try {
				// ArrayList.toString joins elements as "[a, b]", so two object strings become one
				// valid JSON array text.
				JSONArray jsonArray = new JSONArray(timeList.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CouponTimeInfo couponInfo = new CouponTimeInfo();
					couponInfo.availDate = jsonObject.getString("availDate");
				    couponInfo.freeTime = jsonObject.getDouble("freeTime");
					couponInfo.subType = jsonObject.getString("subType");
					couponInfo.money = jsonObject.getString("money");
					couponInfo.typeRelationId = jsonObject.getString("typeRelationId");
					timeInfos.add(couponInfo);
				}
				// The dialog is only built when typeList is non-empty, so the parsed array has an
				// entry 0 here.
				freeTime = mDf.format(timeInfos.get(0).freeTime);
				subType = timeInfos.get(0).subType;
				freeMoney = timeInfos.get(0).money;
				typeRelationId = timeInfos.get(0).typeRelationId;
				time_start_end.setText(timeInfos.get(0).availDate);
				if (!"".equals(freeMoney)) {
					spinner.setText(freeTime+getString(R.string.counpons_select_hours)+"("+freeMoney+getString(R.string.counpons_select_yuan)+")");
				}else {
					spinner.setText(freeTime+getString(R.string.counpons_select_hours));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

		} else if (qr_type.equals("money")) {
			System.out.println("\u91d1\u989d\u4f18\u60e0\u4e8c\u7ef4\u7801\uff1a"+moneyList);
			mTextType.setText(getString(R.string.counpons_select_coupsons_money));
			moneyInfos.clear();
			try {
				JSONArray jsonArray = new JSONArray(moneyList.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CouponMoneyInfo moneyInfo = new CouponMoneyInfo();
					moneyInfo.availDate = jsonObject.getString("availDate");
					// Money is read as an int here, while the time and all lists read it as a
					// string.
					moneyInfo.money = jsonObject.getInt("money");
					moneyInfo.subType = jsonObject.getString("subType");
					moneyInfo.typeRelationId = jsonObject.getString("typeRelationId");
					moneyInfos.add(moneyInfo);
				}
				freeMoney = mDf.format(moneyInfos.get(0).money);
				subType = moneyInfos.get(0).subType;
				typeRelationId = moneyInfos.get(0).typeRelationId;
				spinner.setText(moneyInfos.get(0).money+getString(R.string.counpons_select_yuan));
				time_start_end.setText(moneyInfos.get(0).availDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (qr_type.equals("all")) {
			System.out.println("\u5168\u989d\u514d\u8d39\u4e8c\u7ef4\u7801\uff1a"+allList);
			mTextType.setText(getString(R.string.counpons_select_coupons_type));
			allInfos.clear();
			try {
				JSONArray jsonArray = new JSONArray(allList.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CouponAllInfo allInfo = new CouponAllInfo();
					allInfo.availDate = jsonObject.getString("availDate");
					allInfo.freeTime = jsonObject.getString("freeTime");
					allInfo.money = jsonObject.getString("money");
					allInfo.subType = jsonObject.getString("subType");
					allInfo.typeRelationId = jsonObject.getString("typeRelationId");
					allInfos.add(allInfo);
				}
				// In this mode freeTime and freeMoney are stored as raw text, whereas a popup
				// click formats them through mDf.
				freeTime = allInfos.get(0).freeTime;
				freeMoney = allInfos.get(0).money;
				subType = allInfos.get(0).subType;
				typeRelationId = allInfos.get(0).typeRelationId;
				time_start_end.setText(allInfos.get(0).availDate);
				spinner.setText(getString(R.string.counpons_select_all_money_free));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 检查是否为正整数类型
	 * @param Timenum
	 */
	public boolean isTimenum(String Timenum) {
		// Accepts only digits with a non-zero first digit: "30" matches, while "030", "0", "" and
		// "-5" do not.
		String regExp = "^[1-9]{1}[0-9]*$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(Timenum);
		return m.matches();
	}
	/**
	 * 如果优惠为空
	 */
	private void isempty() {
		// The test is true only for an empty list; that mode's button is then grayed, unchecked
		// and disabled.
		if (timeList.isEmpty() & timeList.size() <= 0) {
			Rbtn_time.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_time.setChecked(false);
			Rbtn_time.setEnabled(false);
		}
		if (moneyList.isEmpty() & moneyList.size() <= 0) {
			Rbtn_money.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_money.setChecked(false);
			Rbtn_money.setEnabled(false);
		}
		if (allList.isEmpty() & allList.size() <= 0) {
			Rbtn_all.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_all.setChecked(false);
			Rbtn_all.setEnabled(false);
		}
		if (maxList.isEmpty() & maxList.size() <= 0) {
			Rbtn_maxtime.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_maxtime.setChecked(false);
			Rbtn_maxtime.setEnabled(false);
		}
		// Preselects the first non-empty list in the order time, money, all, max-limit; if all
		// four are empty nothing is selected and typeList stays null.
		if (!timeList.isEmpty()) {
			ChooseTime();
		} else if(!moneyList.isEmpty()){
			ChooseMoney();
		} else if(!allList.isEmpty()){
			ChooseAll();
		} else if (!maxList.isEmpty()) {
			ChooseMaxlimit();
		}
	}
	/**
	 * 最大停车时间优惠
	 */
	private void ChooseMaxlimit() {
		Rbtn_maxtime.setChecked(true);
		Rbtn_maxtime.setTextColor(Color.parseColor("#ffffff"));
		Rbtn_money.setChecked(false);
		Rbtn_money.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_time.setChecked(false);
		Rbtn_time.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_all.setChecked(false);
		Rbtn_all.setTextColor(Color.parseColor("#ee6035"));
		// Max-limit mode cannot produce a QR code, so the QR button is disabled and the overlay
		// always shown.
		but_couponsqr.setEnabled(false);
		typeList = maxList;
		qr_type = "maxlimit";
		mLayout_gray.setVisibility(View.VISIBLE);
		// The lines above recolor all four buttons, so the empty-list buttons have to be grayed
		// again afterwards.
		setRadioTextColor();
	}

	/**
	 * 全额免费
	 */
	private void ChooseAll() {
		Rbtn_all.setChecked(true);
		Rbtn_all.setTextColor(Color.parseColor("#ffffff"));
		Rbtn_maxtime.setChecked(false);
		Rbtn_maxtime.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_money.setChecked(false);
		Rbtn_money.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_time.setChecked(false);
		Rbtn_time.setTextColor(Color.parseColor("#ee6035"));
		but_couponsqr.setEnabled(true);
		typeList = allList;
		qr_type = "all";
		// The overlay is hidden only when the list has entries.
		if (allList != null && allList.size() > 0) {
			mLayout_gray.setVisibility(View.GONE);
		} else {
			mLayout_gray.setVisibility(View.VISIBLE);
		}
		setRadioTextColor();
	}

	/**
	 * 金额优惠
	 */
	private void ChooseMoney() {
		Rbtn_money.setChecked(true);
		Rbtn_money.setTextColor(Color.parseColor("#ffffff"));
		Rbtn_time.setChecked(false);
		Rbtn_time.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_maxtime.setChecked(false);
		Rbtn_maxtime.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_all.setChecked(false);
		Rbtn_all.setTextColor(Color.parseColor("#ee6035"));
		but_couponsqr.setEnabled(true);
		typeList = moneyList;
		qr_type = "money";
		if (moneyList != null && moneyList.size() > 0) {
			mLayout_gray.setVisibility(View.GONE);
		} else {
			mLayout_gray.setVisibility(View.VISIBLE);
		}
		setRadioTextColor();
	}

	/**
	 * 时间优惠
	 */
	private void ChooseTime() {
		Rbtn_time.setChecked(true);
		Rbtn_time.setTextColor(Color.parseColor("#ffffff"));
		Rbtn_money.setChecked(false);
		Rbtn_money.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_maxtime.setChecked(false);
		Rbtn_maxtime.setTextColor(Color.parseColor("#ee6035"));
		Rbtn_all.setChecked(false);
		Rbtn_all.setTextColor(Color.parseColor("#ee6035"));
		but_couponsqr.setEnabled(true);
		typeList = timeList;
		qr_type = "time";
		if (timeList != null && timeList.size() > 0) {
			mLayout_gray.setVisibility(View.GONE);
		} else {
			mLayout_gray.setVisibility(View.VISIBLE);
		}
		setRadioTextColor();
	}

	/**
	 * Same checks as the start of isempty, run after every mode switch so disabled buttons keep
	 * the gray color.
	 */
	private void setRadioTextColor(){
		if (timeList.isEmpty() & timeList.size() <= 0) {
			Rbtn_time.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_time.setChecked(false);
			Rbtn_time.setEnabled(false);
		}
		if (moneyList.isEmpty() & moneyList.size() <= 0) {
			Rbtn_money.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_money.setChecked(false);
			Rbtn_money.setEnabled(false);
		}
		if (allList.isEmpty() & allList.size() <= 0) {
			Rbtn_all.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_all.setChecked(false);
			Rbtn_all.setEnabled(false);
		}
		if (maxList.isEmpty() & maxList.size() <= 0) {
			Rbtn_maxtime.setTextColor(getResources().getColor(R.color.gray_dark));
			Rbtn_maxtime.setChecked(false);
			Rbtn_maxtime.setEnabled(false);
		}
	}
	public class mOnClickListener implements View.OnClickListener {

		@Override
		@SuppressLint("ShowToast")
		public void onClick(View v) {

			// Mode buttons switch the selection, and the QR and menu buttons act on the current
			// typeList.
			switch (v.getId()) {
			case R.id.Rbtn_time:
				ChooseTime();
				break;
			case R.id.Rbtn_money:
				ChooseMoney();
				break;
			case R.id.Rbtn_maxtime:
				ChooseMaxlimit();
				break;
			case R.id.Rbtn_all:
				ChooseAll();
				break;
			case R.id.text_couponsqr:
			case R.id.but_couponsqr:
				// With no entries for the current mode, only a toast is shown.
				if (typeList == null || typeList.size() <= 0) {
					Toast.makeText(CouponsActivity.this, getString(R.string.counpons_select_no_promotions), Toast.LENGTH_SHORT).show();
				} else {
					// A fresh dialog and view are built on each click, and time_start_end, spinner
					// and mTextType are rebound to them before couponType writes to them;
					// couponType must therefore come after these lookups.
					dialog_time_select = new Dialog(CouponsActivity.this,R.style.MyDialogStyle);
					view = View.inflate(CouponsActivity.this,R.layout.dialog_alter_my, null);
					time_start_end = (TextView) view.findViewById(R.id.time_start_end);
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancelmy);
					Button btn_sure = (Button) view.findViewById(R.id.btn_suremy);
					spinner = (Button) view.findViewById(R.id.sp_couponscouponType);
					spinner.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The popup is created once, on the first spinner click; later dialogs
							// reuse it, and showPopWindow anchors it to the current spinner.
							if (popupWindow == null) {
								initPopWindow();
							}
							showPopWindow();
						}
					});
					mTextType = (TextView) view.findViewById(R.id.text_coupons_hint);
					couponType();
					et_mytime = (EditText) view.findViewById(R.id.et_mytime);
					dialog_time_select.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					btn_sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Trace: "20000" is valid and above 10080, so livebletime becomes
							// "10080" and passes isTimenum; "abc" or an empty field fails
							// isTimenum and shows the input error toast.
							livebletime = et_mytime.getText().toString().trim();
							if (!"".equals(livebletime)) {
								if (isTimenum(livebletime) && (livebletime.length() > 5 || Integer.valueOf(livebletime)>10080)) {
									livebletime = "10080";
								}
							}
							boolean mTimenum = isTimenum(livebletime);
							if (!mTimenum) {
								Toast.makeText(CouponsActivity.this, getString(R.string.counpons_select_input_time_error), Toast.LENGTH_SHORT).show();
								return;
							} else {
								System.out.println(livebletime);
								// This re-reads the raw field, not livebletime, so an oversized
								// entry such as "20000" only rewrites the field to 10080 with a
								// toast, and a second tap is needed to launch.
								if (et_mytime.getText().toString().trim().length() > 5 || Integer.valueOf(et_mytime.getText().toString().trim())>10080) {
									et_mytime.setText("10080");
									Toast.makeText(CouponsActivity.this, getString(R.string.counpons_select_more_effectivi_duration), Toast.LENGTH_SHORT).show();
								} else {
									dialog_time_select.dismiss();
									// Passes the input value, ids, mode and the coupon fields set
									// by couponType or the popup to the QR screen.
									Intent intent = new Intent(CouponsActivity.this, CouponsQrActivity.class);
									intent.putExtra("livebletime", livebletime);
									intent.putExtra("companyId", companyId);
									intent.putExtra("parkId", parkId);
									intent.putExtra("qr_type", qr_type);
									intent.putExtra("freeTime", freeTime);
									intent.putExtra("freeMoney", freeMoney);
									intent.putExtra("subType", subType);
									intent.putExtra("typeRelationId", typeRelationId);
									CouponsActivity.this.startActivity(intent);
									// The toast fills livebletime into the duration string
									// resource.
									Toast.makeText(CouponsActivity.this, getString(R.string.counpons_select_effectivi_duration,livebletime), Toast.LENGTH_SHORT).show();
								}
							}

						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_time_select.dismiss();
						}
					});
					dialog_time_select.show();
				}
				break;
			case R.id.but_couponsmemu:
			case R.id.text_coupsonsmemu:
				if (typeList == null || typeList.size() <= 0) {
					Toast.makeText(CouponsActivity.this, getString(R.string.counpons_select_no_promotions), Toast.LENGTH_SHORT).show();
				} else {
					// Passes the full max-limit list and the currently selected list to the menu
					// screen, along with the mode and the park and company details.
					Intent intent = new Intent(CouponsActivity.this, CouponsMemuActivity.class);
					intent.putExtra("parkId", parkId);
					intent.putExtra("maxlimit", maxList);
					intent.putExtra("companyId", companyId);
					intent.putExtra("typeList", typeList);
					intent.putExtra("companyName", companyName);
					intent.putExtra("parkName", parkName);
					intent.putExtra("qr_type", qr_type);
					CouponsActivity.this.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
}
