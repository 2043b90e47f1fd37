/*
 * Manages the user's bound plates. On start it asks the server for the status of the user's
 * plates, fills up to three plate slots from the comma-separated "car_number" preference and wires
 * the buttons. Listener classes call showStatusDialog with a plate, which picks a dialog from that
 * plate's status in plateStatus: under review, appealed, or confirm unbind. When a started screen
 * returns with request code 400, result 100 and "load" set, the form is replaced by a submitted
 * message.
 */
package com.lannotor.carstop.activity.normal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleChePaiActivity extends BaseActivity {
	
	EditText plateInput;
	TextView plate1Text,plate2Text,plate3Text,resultText,noticeText;
	private TextView messageText ;
	TextView headerText;
	Button submitButton;
	private Button queryButton;
	private ImageButton clearPlate1Button,clearPlate2Button,clearPlate3Button; 
	
	private LinearLayout plateRow;
	/**
	 * Maps a plate string to its status. Values must be Integer, because showPlateStatus casts
	 * them.
	 */
	Map plateStatus = new HashMap();
	
	HashMap plateMap = new HashMap();
	List  plateList = new ArrayList();
	
	List PendingPlate = new ArrayList();
	
	
	SharedPreferences preferences;
	Dialog dialog;


	// 供监听类调用的访问方法
	static void showStatusDialog(BundleChePaiActivity activity, String plate) {
		activity.showPlateStatus(plate);
	}

	/**
	 * 根据车牌的状态（2 审核中，1 已被申诉，0 可解绑）显示对应的提示框
	 */
	private void showPlateStatus(String plate){
		
		// A plate without a status entry shows no dialog.
		Integer status = (Integer) plateStatus.get(plate);
		if (status == null) {
			return;
		}
		int time = status;
		
		System.out.println("----->time"+time);
		
		//审核中
		if(!TextUtils.isEmpty(plate) &&  time== 2){
	 		dialog = DialogUtils.createSingleButtonDialog(BundleChePaiActivity.this, R.drawable.icon_warning, "操作提示", "您的车牌正在审核中！", "取消", new ReviewingDialogListener(this));
			dialog.show();
		}
		
		//申诉中
		if(!TextUtils.isEmpty(plate) &&  time== 1){
			dialog = DialogUtils.createSingleButtonDialog(BundleChePaiActivity.this, R.drawable.icon_warning, "操作提示", "您的车牌已经被申诉！", "取消", new AppealedDialogListener(this));
			dialog.show();
		}
		
		//绑定中可以解绑定
		if(!TextUtils.isEmpty(plate) &&  time== 0){
			dialog = DialogUtils.createTwoButtonDialog(BundleChePaiActivity.this, R.drawable.icon_warning, "操作提示", "确定解绑该车牌？", "取消", new UnbindCancelListener(this), "解绑", new UnbindConfirmListener(this , plate));
			dialog.show();
		}
		
		
	}
	
	
	//控件绑定
	private void registerConnectionReceiver() {
		plateRow = (LinearLayout)findViewById(R.id.bundleExistedCarsRow);
		plateInput = (EditText)findViewById(R.id.plateInput);
		queryButton = (Button) findViewById(R.id.queryButton);
		plate1Text = (TextView) findViewById(R.id.bundleCarPlate1);
		plate2Text = (TextView) findViewById(R.id.bundleCarPlate2);
		plate3Text = (TextView) findViewById(R.id.bundleCarPlate3);
		resultText = (TextView) findViewById(R.id.bundleResultText);
		messageText = (TextView) findViewById(R.id.bundleMessageText);
		
		clearPlate1Button =  (ImageButton) findViewById(R.id.clearPlate1);
		clearPlate2Button =  (ImageButton) findViewById(R.id.clearPlate2);
		clearPlate3Button =  (ImageButton) findViewById(R.id.clearPlate3);
		
		submitButton = (Button) findViewById(R.id.bundleSubmitButton);
	}
	
	//显示用户绑定的车牌
	private void showSavedPlates(){
		// split drops trailing empty entries. "" gives one empty entry and shows nothing, "A,B,"
		// gives two plates, and "A,,C" fills slots 1 and 3. Only exactly three entries hide the
		// input row; with more than three, the extra entries are ignored and the row stays.
		String carplate = preferences.getString("car_number", "");
		String[] cps =  carplate.split(",");
	 	if(cps.length==3){
			 // INVISIBLE hides the row but keeps its space in the layout.
			 plateRow.setVisibility(View.INVISIBLE);
	 	}
		if (cps!= null)for(int i = 0 ; i < cps.length  ; i ++){
			if (i==0 && !TextUtils.isEmpty(cps[0])){
				plate1Text.setText(cps[0]);
				clearPlate1Button.setVisibility(View.VISIBLE);
			} else if(i ==1 && !TextUtils.isEmpty(cps[1])){
				plate2Text.setText(cps[1]);
				clearPlate2Button.setVisibility(View.VISIBLE);
			} else if(i==2 && !TextUtils.isEmpty(cps[2])){
				plate3Text.setText(cps[2]);
				clearPlate3Button.setVisibility(View.VISIBLE);
			} 
		}
	}
	
	//绑定事件监听器
	private void bindListeners(){
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		// TYPE_NULL keeps the system keyboard from opening for this field, so plate entry goes
		// through PlateInputTouchListener.
		plateInput.setInputType(EditorInfo.TYPE_NULL);
		plateInput.setOnTouchListener(new PlateInputTouchListener(this));		
		
		queryButton.setOnClickListener(new QueryClickListener(this));
		
		clearPlate1Button.setOnClickListener(new FirstPlateClickListener(this));		
		clearPlate2Button.setOnClickListener(new SecondPlateClickListener(this));		
		clearPlate3Button.setOnClickListener(new ThirdPlateClickListener(this));		
	}

	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		this.preferences = preferences;
		setContentView(R.layout.activity_bundle_number);
		HashMap  map = new HashMap();
		// The request sends the stored "user_name" as "userid", or "" if none is saved, and is
		// started before the views are looked up.
		map.put("userid", this.preferences.getString("user_name", ""));
		new PlateStatusTask(this, map).execute(ApiUrls.userCarPlatesUrl);
		// Views are looked up before showSavedPlates and bindListeners, which both use these
		// fields.
		registerConnectionReceiver();
		showSavedPlates();
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// All three must hold: request code 400, result code 100 and a true "load" extra. The
		// message names the plate saved under "cfplate", and the result text and submit button are
		// then hidden.
		if (requestCode == 400 && resultCode == 100 && intent.getBooleanExtra("load", false)){
			String message = "  您的车牌" + preferences.getString("cfplate", "")+"申诉申请已经提交成功，请等待!我们会在三个工作日最终之类给您解决!" ;
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(message);
			
			resultText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}
	} 
	
}
