/*
 * Shows the month-card renewal screen for the plate saved in shared preferences. onCreate reads
 * the plate, and initData posts it to the month-card parking-list service, fills sortEntitys and
 * selects the first park as sortEntity; initLodingView then shows days left, end date, month count
 * and price for that selection. The park can be changed through ChoseParkActivity or two history
 * buttons, and the plate through InvoiceCarListActivity, with each result handled in
 * onActivityResult. Chosen parks are kept per plate as at most two "parkId#parkName" entries,
 * which showHistory turns into buttons, and the confirm button checks the renewal rules before
 * opening DingDanActivity.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.TimeTypeManageAdapter;
import com.lannotor.intelliparking.activity.home.InvoiceCarListActivity;
import com.lannotor.intelliparking.activity.home.ParkCarListActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetMonthCardParkingListInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.TimeUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.weixinlianxiren.SortEntity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 月卡续费
 */
public class MonthPayActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView month_pay_number, residue_data_tv, end_time_tv;//车牌号码 UI
	private Button update_car_bt, chose_park_bt, month_long_bt, money_long_bt;//按钮区
	private ButtonBgUi month_true_bb;
	private String carNumber;//车牌号码
	private DecimalFormat mDf;
	/**
	 * Month count chosen for renewal as a string; initLodingView and the park result preset it to
	 * "1", and the confirm button needs it non-null.
	 */
	private String month; //月份
	private TimeTypeManageAdapter timeAdapter; //选择月份的适配器
	private Dialog timeDialog;
	/**
	 * Total price formatted by mDf, e.g. a unit price of 120 for 3 months gives "360.00".
	 */
	private String money;
	private SharedPreferences sharedPreferences;
	/**
	 * Parallel lists rebuilt by showHistory from the stored history string: index 0 backs
	 * button_history1 and index 1 backs button_history2.
	 */
	private ArrayList<String> historyParkName, histpruParkId;
	
	private RelativeLayout empty_ll;
	private Button button_history1, button_history2;//历史停车场
	private int time;
	private Resources mResources;//资源类
	
	private static final int REQUEST_CODE_SCAN = 11;
	/**
	 * Value 12 equals the literal request code used when launching InvoiceCarListActivity, so the
	 * plate it returns is handled here.
	 */
	private static final int REQUEST_CODE_SCAN2 = 12;
	
	private static final int REQUEST_CODE_DATA_CHANGE = 13;// 续费成功后刷新列表
	private SharedPreferencesUtils sharedPreferencesUtils;
	
	/**
	 * Parks returned for the current plate, or null after a failed or empty response; sortEntity
	 * is the selected one, and null there blocks park choice, month choice and renewal.
	 */
	private ArrayList<SortEntity> sortEntitys;
	private SortEntity sortEntity;					//选中停车场
	protected Dialog dialog;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_pay_activity);
		ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
		mResources = getResources();
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		setTitle(mResources.getString(R.string.monthcard_renewals));
		sharedPreferencesUtils = new SharedPreferencesUtils();
		sharedPreferences = sharedPreferencesUtils.getSharedPreferences(this);
		historyParkName = new ArrayList<String>();
		histpruParkId = new ArrayList<String>();
		initView();
		//根据之前保存的userID确定是否存在
		String userId = Utils.getUserId(this);
		//存在
		if(!"".equals(userId)){
			// Two decimal places with at least one integer digit, so 5 formats as "5.00" and 0.5
			// as "0.50".
			mDf = new DecimalFormat("######0.00");
			//获取车牌号码
			carNumber = sharedPreferences.getString("reverse_seeking_vehicle_carnumber", "1");
			//有车牌号码 加载月卡续费数据
			if(!"1".equals(carNumber)){
				empty_ll.setVisibility(View.GONE);
				month_pay_number.setText(carNumber);
				initData();//开始网络请求
			}else{
				//车牌号不存在
				empty_ll.setVisibility(View.VISIBLE);
				Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_noplate_nofity), Toast.LENGTH_SHORT).show();
			}
		}	
	}
	/**
	 * 初始化控件
	 * 变更车辆 选择停车场 一个月 确认按钮 选择车辆 剩余时长
	 * 结束时间 历史纪录一，二
	 * 无车牌号码时 提示布局
	 */
	private void initView() {
		update_car_bt = (Button) findViewById(R.id.update_car_bt);
		update_car_bt.setOnClickListener(this);
		chose_park_bt = (Button) findViewById(R.id.chose_park_bt);
		chose_park_bt.setOnClickListener(this);
		month_long_bt = (Button) findViewById(R.id.month_long_bt);
		month_long_bt.setOnClickListener(this);
		money_long_bt = (Button) findViewById(R.id.money_long_bt);
		month_true_bb = (ButtonBgUi) findViewById(R.id.month_true_bb);
		month_true_bb.setOnClickListener(this);
		month_pay_number = (TextView) findViewById(R.id.month_pay_number);
		residue_data_tv = (TextView) findViewById(R.id.residue_data_tv);
		end_time_tv = (TextView) findViewById(R.id.end_time_tv);
		button_history1 = (Button) findViewById(R.id.button_history1);
		button_history1.setOnClickListener(this);
		button_history2 = (Button) findViewById(R.id.button_history2);
		button_history2.setOnClickListener(this);
		empty_ll = (RelativeLayout) findViewById(R.id.empty_ll);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_car_bt:
				Intent up_intent = new Intent(this, InvoiceCarListActivity.class);
				up_intent.putExtra("flag", "flag");
				// Request code 12 is REQUEST_CODE_SCAN2, so the returned carNumber goes to the
				// plate-change branch of onActivityResult.
				startActivityForResult(up_intent, 12);
				break;
	
			case R.id.button_history1:
				// This button is visible only when showHistory found a stored entry, so index 0
				// exists then; if no loaded park matches the id, the previous selection is kept
				// and re-rendered.
				String parkid = histpruParkId.get(0).trim();//停车场id
				for(int i =0;sortEntitys != null && i<sortEntitys.size();i++){
					if(parkid.equals(sortEntitys.get(i).getParkId())){
						sortEntity = sortEntitys.get(i);
					}
				}
				initLodingView();
				break;
	
			case R.id.button_history2:
				// Same lookup for the second history entry; the last matching park in the list
				// wins.
				String parkid2 = histpruParkId.get(1).trim();
				for(int i =0;sortEntitys != null && i<sortEntitys.size();i++){
					if(parkid2.equals(sortEntitys.get(i).getParkId())){
						sortEntity = sortEntitys.get(i);
					}
				}
				initLodingView();
				break;
	
			case R.id.chose_park_bt:
				// Picking a park needs a loaded list, and sortEntity is non-null only when
				// sortEntitys has entries.
				if(sortEntity != null){
					Intent intent = new Intent(MonthPayActivity.this,com.lannotor.intelliparking.weixinlianxiren.ChoseParkActivity.class);
					intent.putParcelableArrayListExtra("sortEntitys", sortEntitys);
					startActivityForResult(intent, REQUEST_CODE_SCAN);
				}
				break;
	
			case R.id.month_long_bt:
				if(sortEntity != null){
					choseTime();
				}
				break;
	
			case R.id.month_true_bb:
				// Checks run in order: a park is selected, it allows mobile renewal, its unit
				// price is not zero, it has months left, it is not more than 15 days expired, and
				// both month and money are set.
				if(sortEntity==null){
					Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_no_monthlycard_can_not_renewals), Toast.LENGTH_SHORT).show();
					return;
				}
	
				if(!sortEntity.isMobileMemberSet()){
					Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_no_monthlycard_not_limit_renewals), Toast.LENGTH_SHORT).show();
					return;
				}
	
				// A unit price that parses to zero, such as "0" or "0.00", means the park has no
				// paid renewal.
				if(sortEntity.getUnitMoney()!=null&&(Double.parseDouble(sortEntity.getUnitMoney()))==0.00){
					Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_no_monthlycard_not_limit_renewals), Toast.LENGTH_SHORT).show();
					return;
				}
	
				if(sortEntity.getMaxMonthCardMonths()>0){
					//能续费，但过期不能超过15天
					if(sortEntity.getDay()<-15){
						Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_past_due), Toast.LENGTH_SHORT).show();
						return;
					}else if(month!=null && money!=null){
						//跳转到订单页
						Intent monthIntent = new Intent(this,DingDanActivity.class);
						//金额
						monthIntent.putExtra("money", money);
						//车场名称
						monthIntent.putExtra("ParkName", sortEntity.getName());
						//车场id
						monthIntent.putExtra("ParkId", sortEntity.getParkId());
						//车类型
						monthIntent.putExtra("UserType", sortEntity.getStandardType());
						//车牌号
						monthIntent.putExtra("licenseNumber", sortEntity.getLicenseNumber());
						//截止时间
						monthIntent.putExtra("StartDate", sortEntity.getStopTime());
						//月数
						monthIntent.putExtra("MonthNumber", month);
						
						// Uses REQUEST_CODE_DATA_CHANGE so that an OK result from the order page
						// reloads the park list.
						startActivityForResult(monthIntent, REQUEST_CODE_DATA_CHANGE);
					}else{
						Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_incomplete_data_selection), Toast.LENGTH_SHORT).show();
					}
				}else{  // 不能续费
					Toast.makeText(MonthPayActivity.this, mResources.getString(R.string.monthcard_number_of_runs_out), Toast.LENGTH_SHORT).show();
				}
				break;
	
			default:
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE_SCAN&&resultCode==RESULT_OK&&data!=null){
			// The chosen park comes back as a parcelable under "sortEntity".
			SortEntity scanResult = data.getParcelableExtra("sortEntity");
			if (scanResult != null) {
				sortEntity = scanResult;
				String parkId = sortEntity.getParkId();
				String parkName = sortEntity.getName();
				// History entries have the form "parkId#parkName", which showHistory splits back
				// on '#'.
				String historyPark = parkId+"#"+parkName;
				// History is stored under the park entry's licenseNumber, while showHistory reads
				// it back under carNumber.
				saveHistorPark(sortEntity.licenseNumber, historyPark);
				if(sortEntity != null){
					chose_park_bt.setText(sortEntity.getName());
					// The rendering matches initLodingView; with zero months left the price shows
					// 0.00, otherwise one month at the unit price is preselected.
					time = sortEntity.getDay();
					if(time < 0){
						residue_data_tv.setText(mResources.getString(R.string.monthcard_month_card_past_time, Math.abs(time)));
					}else {
						residue_data_tv.setText(mResources.getString(R.string.monthcard_month_card_remaining_time, time));
					}
					if(sortEntity.getMaxMonthCardMonths()==0){
						month_long_bt.setText(mResources.getString(R.string.monthcard_current_month_runs_out));
						money_long_bt.setText(mResources.getString(R.string.monthcard_chines_yuan)+"0.00");
						end_time_tv.setText(mResources.getString(R.string.monthcard_limited_to)+TimeUtils.transData(sortEntity.getStopTime()));
					}else{
						month_long_bt.setText(mResources.getString(R.string.monthcard_one_month));
						money = mDf.format(Double.parseDouble(sortEntity.getUnitMoney()));
						money_long_bt.setText(mResources.getString(R.string.monthcard_chines_yuan)+money);
						end_time_tv.setText(mResources.getString(R.string.monthcard_limited_to)+TimeUtils.transData(sortEntity.getStopTime()));
						month = "1";
					}
				}
				showHistory();
			}
		}
		if(requestCode == REQUEST_CODE_SCAN2 && resultCode == RESULT_OK && data != null) {
			carNumber = data.getStringExtra("carNumber");
			// commit writes synchronously, so the new plate is what the next onCreate loads.
			sharedPreferences.edit().putString("reverse_seeking_vehicle_carnumber", carNumber).commit();
			month_pay_number.setText(carNumber);
			initData();
		}
		if (requestCode==REQUEST_CODE_DATA_CHANGE) {
			// Only an OK result from the order page triggers a reload; cancelling leaves the
			// screen as it is.
			if(resultCode == RESULT_OK) {
				initData();
			}
		}
	}
	
	/**
	 * 按车牌保存最近选择的停车场（最多两个，格式 parkId#parkName，逗号分隔）
	 */
	private void saveHistorPark(String number,String historyPark){
		// "1" is the default meaning this plate has no stored history yet.
		String savePark="",string=sharedPreferences.getString(number, "1");
		ArrayList<String> list = new ArrayList<String>();
		if(!"1".equals(string)){
			// A limit of -1 keeps trailing empty strings, so the split mirrors the saved text
			// exactly.
			String[] strings = string.split(",", -1);

			for(int i=0;i<strings.length;i++){
				list.add(strings[i]);
			}

			// An entry already present is not added again; with two stored, the oldest is dropped
			// first, e.g. "A#x,B#y" plus "C#z" becomes "B#y,C#z".
			if(!isEsitString(list, historyPark)){
				if(list.size()>1){
					list.remove(0);
					list.add(historyPark);
				}else{
					list.add(historyPark);
				}
			}
		}else{
			list.add(historyPark);
		}

		// Joins entries with commas and no trailing comma; ",".trim() is just ",".
		for(int i=0;i<list.size();i++){
			if(i==(list.size()-1)){
				savePark = savePark+list.get(i).trim();
			}else{
				savePark = savePark+list.get(i)+",".trim();
			}
		}

		sharedPreferences.edit().putString(number, savePark.trim()).commit();
	}
	
	/**
	 * 网络请求获得停车场信息
	 */
	private void initData() {
		// The loading dialog is dismissed in each branch of onResponse and in onFailure.
		dialog = DialogTools.createLoaDialog(this);
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("licenseNumber", carNumber);
		RequestBody requestBody = RetrofitUtils.getRequestBody(params);
		
		// No converter factory is added, so the service returns a raw ResponseBody that is parsed
		// by hand as JSON.
		Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
		GetMonthCardParkingListInterface getSortListInterface = retrofit.create(GetMonthCardParkingListInterface.class);
		Call<ResponseBody> call = getSortListInterface.getMonthCardParkingList(requestBody);
		call.enqueue(new retrofit2.Callback<ResponseBody>() {
			
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					ResponseBody body = response.body();
					if (body == null) {
						// A missing body, as for a non-2xx response, becomes an IOException so the
						// catch below routes it to onFailure, which closes the dialog.
						throw new IOException("HTTP " + response.code());
					}
					String string = body.string();
					Log.e("RegisterActivityTrue", ""+string);
					JSONObject object = new JSONObject(string);
					int ifSuccess = object.optInt("flag");
					// Flag 0 means the request failed: the server message is shown, the selection
					// and list are cleared, and the stored history for this plate is removed.
					if (ifSuccess == 0) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), object.optString("msg"), Toast.LENGTH_LONG).show();
						sortEntity = null;
						sortEntitys=null;
						sharedPreferences.edit().remove(carNumber).commit();
						showHistory();
						initLodingView();
					} else {
						dialog.dismiss();
						JSONArray jsonArray = object.optJSONArray("data");
						// 判断是否返回了停车场数据
						if(jsonArray != null && jsonArray.length() > 0){
							sortEntitys = new ArrayList<SortEntity>();
							for(int i = 0; i < jsonArray.length(); i++){
								SortEntity sortNearbyEntity = new SortEntity();
								JSONObject parkingListObject = jsonArray.optJSONObject(i);
								sortNearbyEntity.setDay(parkingListObject.optInt("day"));
								sortNearbyEntity.setName(parkingListObject.optString("parkName"));
								sortNearbyEntity.setStopTime(parkingListObject.optString("stopTime"));
								sortNearbyEntity.setLicenseNumber(parkingListObject.optString("licenseNumber"));
								sortNearbyEntity.setMaxMonthCardMonths(parkingListObject.optInt("maxMonthCardMonths"));
								sortNearbyEntity.setParkId(parkingListObject.optString("parkId"));
								sortNearbyEntity.setMobileMemberSet(parkingListObject.optBoolean("mobileMemberSet"));
								sortNearbyEntity.setStandardType(parkingListObject.optString("standardType"));
								sortNearbyEntity.setUnitMoney(parkingListObject.optString("unitMoney"));
								sortEntitys.add(sortNearbyEntity);
							}
							// The first park returned becomes the default selection.
							sortEntity = sortEntitys.get(0);
							showHistory();
							initLodingView();

						}else{
							sortEntity = null;
							sortEntitys = null;
							showHistory();
							initLodingView();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					onFailure(call, e);
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(call, e);
				}
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	private void showHistory(){
		// Rebuilds the history lists and buttons from the stored string: the first entry fills
		// button 1 and every later entry sets button 2.
		String stringH=sharedPreferences.getString(carNumber, "1");
		historyParkName.clear();
		histpruParkId.clear();
		button_history1.setVisibility(View.GONE);
		button_history2.setVisibility(View.GONE);
		//设置显示停车场历史
		if(!"1".equals(stringH)){
			//获得停车场的信息数组
			String parks[] = stringH.split(",", -1);
			//名字和id的分解
			for(int i=0;i<parks.length;i++){
				histpruParkId.add(parks[i].split("#")[0]);
				historyParkName.add(parks[i].split("#")[1]);
				if(i==0){
					button_history1.setVisibility(View.VISIBLE);
					button_history1.setText(parks[i].split("#", -1)[1]);
				}else{
					button_history2.setVisibility(View.VISIBLE);
					button_history2.setText(parks[i].split("#")[1]);
				}
			}
		}
	}


	/**
	 * 选择月份
	 */
	public void choseTime(){
		final ArrayList<String> timeList = new ArrayList<String>();
		// With no months left the list holds a single "runs out" item; otherwise it holds 1 to N
		// months, e.g. a maximum of 3 gives 1, 2 and 3 months.
		if(sortEntity.getMaxMonthCardMonths()==0){
			timeList.add(mResources.getString(R.string.monthcard_current_month_runs_out));
		}
		for(int i=0;i<sortEntity.getMaxMonthCardMonths();i++){
			timeList.add((i + 1)+mResources.getString(R.string.monthcard_unit_month));
		}
		timeDialog = new Dialog(this, R.style.loading_dialog);
		View view = View.inflate(this, R.layout.dialog_alter_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.dialog_lv);
		timeAdapter = new TimeTypeManageAdapter(this, timeList);
		listView.setAdapter(timeAdapter);
		timeDialog.setCancelable(true);

		// 设置参数
		timeDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position plus one is the month count.
				month = ""+(position + 1);
				// When no months are left, money is not recomputed.
				if(sortEntity.getMaxMonthCardMonths()!=0){
					// Total is unit price times months, e.g. "150" for 2 months gives 300.0, shown
					// as "300.00".
					Double total = ((Double.parseDouble(sortEntity.getUnitMoney())*(position + 1)));
					money = mDf.format(total);
					money_long_bt.setText("￥"+money);
				}
				month_long_bt.setText(timeList.get(position));
				timeDialog.dismiss();
			}
		});
		timeDialog.show();
	}
	
	/**
	 * Exact string comparison against every element; returns true if any element matches.
	 */
	public boolean isEsitString(ArrayList list,String string){
		boolean isEsitString = false;
		for(int i=0;i<list.size();i++){
			if(string.equals(list.get(i))){
				isEsitString=true;
			}
		}
		return isEsitString;
	}
	
	/**
	 * 请求成功后 界面上剩余日期 单价 ..数据
	 */
	private void initLodingView(){
		// A park with an empty id is shown the same way as no selection.
		if(sortEntity != null && !"".equals(sortEntity.getParkId())){
			time = sortEntity.getDay();
			chose_park_bt.setText(sortEntity.getName());
			if(time < 0){
				residue_data_tv.setText(mResources.getString(R.string.monthcard_month_card_past_time, Math.abs(time)));
			}else {
				residue_data_tv.setText(mResources.getString(R.string.monthcard_month_card_remaining_time, time));
			}
			end_time_tv.setText(mResources.getString(R.string.monthcard_limited_to)+TimeUtils.transData(sortEntity.getStopTime()));
			if(sortEntity.getMaxMonthCardMonths()==0){
				month_long_bt.setText(mResources.getString(R.string.monthcard_current_month_runs_out));
				money_long_bt.setText(mResources.getString(R.string.monthcard_chines_yuan)+"0.00");
			}else{
				month_long_bt.setText(mResources.getString(R.string.monthcard_one_month));
				money = mDf.format(Double.parseDouble(sortEntity.getUnitMoney()));
				money_long_bt.setText(mResources.getString(R.string.monthcard_chines_yuan)+money);
				month="1";
			}
		}else{
			// The empty state resets every field and shows a price of 0.00, but month and money
			// keep their last values.
			chose_park_bt.setText(mResources.getString(R.string.monthcard_not_parking_information));
			residue_data_tv.setText(mResources.getString(R.string.monthcard_not_monthlycard_information));
			month_long_bt.setText(mResources.getString(R.string.monthcard_not_monthlycard_information));
			money_long_bt.setText(mResources.getString(R.string.monthcard_chines_yuan)+"0.00");
			end_time_tv.setText("");
		}
	}
	
}
