/*
 * Collects a feedback text, a category and a contact phone, and submits them to one of two
 * backends chosen by the "FeedType" intent extra. Value 1 selects the parking endpoint, reached
 * through a Retrofit instance built per request against Constants.BASE_URL, which sends the
 * category as a localized label and closes the screen when the reply flag is non-zero. Any other
 * value goes to the wash service through RetrofitManage with an English category key, and adds the
 * order number when an "orderId" extra is present. onClick keeps mType in step with the radio
 * buttons, a text watcher limits the content to maxNum characters, and getPhoneToSend turns the
 * masked phone field back into the stored number for wash submissions. Nothing is sent unless
 * Utils.getUserId returns a non-empty id and the trimmed text is non-empty.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.UserFeedBackInfoIterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoTypeItem;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
*
* 意见反馈
*
*/
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	//意见反馈
	private RadioButton mRadia1, mRadia2, mRadia3, mRadia4;
	private Button send_feed_bt;
	private LinearLayout content_ll;
	private EditText et_postcontent,phone_et;
	private TextView tv_remaining_words;
	/**
	 * Stays -1 when the extra is absent. Only the value 1 selects the parking path, and every
	 * other value selects a wash path.
	 */
	private int feedType = -1;
	/**
	 * Null when the extra is absent. onClick tests it with TextUtils.isEmpty, so null and "" both
	 * lead to the general wash submission.
	 */
	private String orderId = "";
    public static int WASH_TYPE = 2;
    public static int STOP_TYPE = 1;
    /**
     * Used both for the remaining-count label and for truncation. With 205 characters the label
     * shows -5 until the dialog trims the text.
     */
    private int maxNum = 200;
    /**
     * Holds whichever dialog was created last, either a loading dialog from a send method or the
     * over-limit warning. Callbacks dismiss through this field, so a later assignment changes
     * which dialog they close.
     */
    protected Dialog dialog;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sp;
    /**
     * Category sent with the feedback. It is a localized string when feedType is 1 and an English
     * key otherwise. initView gives it the default radio1 stands for until a category is clicked.
     */
    private String mType = "";
    /**
     * Starts as the stored telephone and is overwritten by getPhoneToSend on the wash paths.
     */
    private String phone ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        // sp must exist before initView runs, because initView reads "telephone" from it.
        sp = sharedPreferencesUtils.getSharedPreferences(this);
		setTitle(getString(R.string.setting_feedback));
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        // Opens the feedback record screen. initView hides it in parking mode.
        btn_right.setText("反馈记录");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedBackActivity.this, FeedBackRecordActivity.class);
                // The record screen queries replies by this wash user id, which is "" when nothing
                // is stored.
                intent.putExtra("memId",sp.getString("wash_user_id", ""));
                startActivity(intent);
            }
        });
		// initView has to run first because setListener uses the radio button fields that it looks
		// up.
		initView();
		setListener();
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color) //状态栏颜色
                .fitsSystemWindows(true)
                .init();
        tv_remaining_words = (TextView) findViewById(R.id.remaining_words);//剩余字数框
        // The content field is first looked up here rather than in initView, so the watcher can
        // only be attached after this line.
        et_postcontent = (EditText) findViewById(R.id.postcontent);//编辑陈述框
        et_postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows maxNum minus the current length, followed by the feedback_word text. For
                // example, 150 characters shows 50.
                tv_remaining_words.setText(maxNum - s.length() + getString(R.string.feedback_word));
                // Shows the over-limit warning whenever the length is above maxNum. With maxNum
                // 200, lengths 201 onward trigger it.
                if (s.length() > maxNum) {
                    // Each change that stays above the limit builds and shows a new warning dialog
                    // and stores it in the shared field.
                    dialog = DialogTools.createDialog11(FeedBackActivity.this, R.drawable.skyblue_editpage_image_remove,
                            getString(R.string.feedback_input_more_than), getString(R.string.feedback_determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Keeps the first maxNum characters. The setText call fires
                                    // onTextChanged again with length 200, which is not above
                                    // maxNum, so no further dialog appears.
                                    String st = s.toString().substring(0, maxNum);
                                    et_postcontent.setText(st);
                                }
                            });
                    dialog.show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}

	private void initView() {

		mRadia1 = (RadioButton) findViewById(R.id.radio1);
		// setChecked does not go through onClick, so mType gets its starting value below.
		mRadia1.setChecked(true);
		mRadia2 = (RadioButton) findViewById(R.id.radio2);
		mRadia3 = (RadioButton) findViewById(R.id.radio3);
		mRadia4 = (RadioButton) findViewById(R.id.radio4);
		send_feed_bt = (Button) findViewById(R.id.send_message_bt);
		send_feed_bt.setOnClickListener(this);
		phone_et = (EditText) findViewById(R.id.phone_et);
		// Reads the stored number. It is "" when nothing was saved, and that leaves the field
		// blank.
		phone = sp.getString("telephone", "");
		// Numbers longer than 10 characters show indices 3 to 6 as stars, e.g. 12345678901 becomes
		// 123****8901. Only that position is masked. Shorter numbers
		// leave the field empty.
		if (phone.length()>10){
		    phone_et.setText(maskPhone(phone));
        }
		content_ll = (LinearLayout) findViewById(R.id.content_ll);
		// The mode is read once here. Both onClick and the send methods rely on it afterwards.
		feedType = getIntent().getIntExtra("FeedType", -1);
		orderId = getIntent().getStringExtra("orderId");
		if(feedType == 1){
			// In parking mode the record button and content_ll are hidden.
			btn_right.setVisibility(View.GONE);
			content_ll.setVisibility(View.GONE);
			mType = getString(R.string.feedback_service_complaints);
		} else {
            // Any other feedType takes the wash paths and defaults to the key radio1 sets
            // outside parking mode.
            mType = "ServiceComplaint";
        }
	}

	private void setListener() {
		// All four radios share the activity's onClick, which moves the check mark and updates
		// mType.
		this.mRadia1.setOnClickListener(this);
		this.mRadia2.setOnClickListener(this);
		this.mRadia3.setOnClickListener(this);
		this.mRadia4.setOnClickListener(this);
	}

     /**
     * 提交洗车服务的点评数据
     */
    private void sendFeedBackWash() {
        // The wash paths send the edit field's text as the phone, or the stored number while the
        // field still shows the masked form set in initView.
        phone = getPhoneToSend();
        dialog = DialogTools.createLoaDialog(this);
        // Text made only of whitespace trims to empty and leads to the feedback_please_fill_advice
        // toast instead of a request.
        String message = et_postcontent.getText().toString().trim();
        if(message != null && !"".equals(message)){
            HashMap<String, Object> params = new HashMap<>();
            // The general wash submission sends the category under pId. The order variant leaves
            // it out.
            params.put("pId", mType);
            params.put("memId",sp.getString("wash_user_id", ""));
            params.put("detail", message);
            params.put("phone", phone);
            RequestBody body = HttpUtils.getRequestBody1(params);
            Call<BaseItem<BaseTwoTypeItem>> call = RetrofitManage.getStandardInterface().sentSuggest(body);
            call.enqueue(new retrofit2.Callback<BaseItem<BaseTwoTypeItem>>() {
                @Override
                public void onResponse(Call<BaseItem<BaseTwoTypeItem>> call, Response<BaseItem<BaseTwoTypeItem>> response) {
                    // Retrofit gives a null body for non-success HTTP codes. That case, like a
                    // body without data, is reported as a network problem.
                    BaseItem<BaseTwoTypeItem> washRecord = response.body();
                    if (washRecord == null || washRecord.getData() == null) {
                        dialog.dismiss();
                        Utils.showToast(FeedBackActivity.this,getString(R.string.network_notify));
                        return;
                    }
                    int flag = washRecord.getData().getFlag();
                    String message = washRecord.getData().getMsg();
                    dialog.dismiss();
                    // Both branches show the server's msg: flag 1 as a long toast on the
                    // application context, and any other flag through Utils.showToast.
                    if (flag == 1){
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }else {
                        Utils.showToast(FeedBackActivity.this,message);
                    }
                }
                @Override
                public void onFailure(Call<BaseItem<BaseTwoTypeItem>> call, Throwable t) {
                    // A transport failure dismisses the loading dialog and shows the network
                    // notice.
                    Utils.showToast(FeedBackActivity.this,getString(R.string.network_notify));
                    dialog.dismiss();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_please_fill_advice), Toast.LENGTH_LONG).show();
        }
    }

    //订单页面反馈意见
    private void sendFeedBackOrderWash() {
        // Uses the same phone resolution, text check and response handling as sendFeedBackWash,
        // but sends oTransNo with the order number in place of pId.
        phone = getPhoneToSend();
        dialog = DialogTools.createLoaDialog(this);
        String message = et_postcontent.getText().toString().trim();
        if(message != null && !"".equals(message)){
            HashMap<String, Object> params = new HashMap<>();
            params.put("memId",sp.getString("wash_user_id", ""));
            params.put("detail", message);
            params.put("oTransNo", orderId);
            params.put("phone", phone);
            RequestBody body = HttpUtils.getRequestBody1(params);
            Call<BaseItem<BaseTwoTypeItem>> call = RetrofitManage.getStandardInterface().sentSuggest(body);
            call.enqueue(new retrofit2.Callback<BaseItem<BaseTwoTypeItem>>() {
                @Override
                public void onResponse(Call<BaseItem<BaseTwoTypeItem>> call, Response<BaseItem<BaseTwoTypeItem>> response) {
                    BaseItem<BaseTwoTypeItem> washRecord = response.body();
                    if (washRecord == null || washRecord.getData() == null) {
                        dialog.dismiss();
                        Utils.showToast(FeedBackActivity.this,getString(R.string.network_notify));
                        return;
                    }
                    int flag = washRecord.getData().getFlag();
                    String message = washRecord.getData().getMsg();
                    dialog.dismiss();
                    if (flag == 1){
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }else {
                        Utils.showToast(FeedBackActivity.this,message);
                    }
                }
                @Override
                public void onFailure(Call<BaseItem<BaseTwoTypeItem>> call, Throwable t) {
                    Utils.showToast(FeedBackActivity.this,getString(R.string.network_notify));
                    dialog.dismiss();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_please_fill_advice), Toast.LENGTH_LONG).show();
        }
    }

	 /**
     * 提交停车服务的点评数据
     */
	private void sendFeedBackStop(){
		// The parking path does not call getPhoneToSend. It always sends the stored telephone, so
		// edits in the phone field are ignored here.
		dialog = DialogTools.createLoaDialog(this);
		String message = et_postcontent.getText().toString().trim();
		if(message != null && !"".equals(message)){
            final Map<String, String> params = new HashMap<>();
            //添加反馈意见类型
            params.put("questionType",mType);
            params.put("feedBackInfo", message);
            params.put("tel", sp.getString("telephone", ""));
            // Becomes the bare "v" when getVerName fails and returns "".
            params.put("appVersion", "v"+getVerName());
            // Device model and Android release joined by a space.
            params.put("phoneSystemVersion", android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
            RequestBody body = RetrofitUtils.getRequestBody(params);
            //创建Retrofit对象
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .build();
            UserFeedBackInfoIterface iterface = retrofit.create(UserFeedBackInfoIterface.class);
            Call<ResponseBody> call = iterface.userFeedBackInfo(body);
            //执行请求
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() == null) {
                            // Turning a null body into an IOException sends it through the same
                            // catch and onFailure path as a read error, with the HTTP code in the
                            // message.
                            throw new IOException("HTTP " + response.code());
                        }
                        String string=response.body().string();
                        Log.e("RegisterActivityTrue", ""+string);
                        JSONObject jsonObject=new JSONObject(string);
                        // optInt returns 0 when flag is missing or not numeric, so such replies
                        // count as failure and the screen stays open.
                        int s=jsonObject.optInt("flag");
                        if(s==0){
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }else{
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            // The screen closes only on a non-zero flag, after the server's msg
                            // has been shown.
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Reuses onFailure so parse and read errors also dismiss the dialog and
                        // show the network notice.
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
        }else {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_please_fill_advice), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the full stored number when it is longer than 10 characters and the field still
     * equals its masked form. Otherwise it returns whatever the field holds, trimmed and possibly
     * empty. With 12345678901 stored, a field showing 123****8901 yields 12345678901, while a
     * typed 13900000000 yields 13900000000.
     */
    private String getPhoneToSend() {
        String stored = sp.getString("telephone", "");
        String text = phone_et.getText().toString().trim();
        if (stored.length() > 10 && text.equals(maskPhone(stored))) {
            return stored;
        }
        return text;
    }

    /**
     * Keeps characters 0 to 2 and 7 onward with four stars between them. The string needs at least
     * 7 characters or substring throws, and both callers check for a length above 10 first.
     */
    private static String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Looks up versionName under the fixed package name and returns "" if the package is not
     * found.
     */
    public String getVerName() {
        String verName = "";
        try {
            verName = getPackageManager().getPackageInfo("com.lannotor.intelliparking", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio1:
                // Each radio case checks its own button and clears the other three, so one
                // category stays marked.
                mRadia1.setChecked(true);
                mRadia2.setChecked(false);
                mRadia3.setChecked(false);
                mRadia4.setChecked(false);
                // In parking mode the localized label is stored, and the break skips the English
                // key below.
                if(feedType == 1){
                    mType = getString(R.string.feedback_service_complaints);
                    break;
                }
                mType = "ServiceComplaint";
                break;
            case R.id.radio2:
                mRadia1.setChecked(false);
                mRadia2.setChecked(true);
                mRadia3.setChecked(false);
                mRadia4.setChecked(false);
                if(feedType == 1){
                    mType = getString(R.string.feedback_service_pay_question);
                    break;
                }
                mType = "PaymentIssues";
                break;
            case R.id.radio3:
                mRadia1.setChecked(false);
                mRadia2.setChecked(false);
                mRadia3.setChecked(true);
                mRadia4.setChecked(false);
                if(feedType == 1){
                    mType = getString(R.string.feedback_service_advice);
                    break;
                }
                mType = "ImprovementAdvice";
                break;
            case R.id.radio4:
                mRadia1.setChecked(false);
                mRadia2.setChecked(false);
                mRadia3.setChecked(false);
                mRadia4.setChecked(true);
                if(feedType == 1){
                    mType = getString(R.string.feedback_service_other_problem);
                    break;
                }
                mType = "OtherQuestions";
                break;
            case R.id.send_message_bt:
                String userId = Utils.getUserId(this);
                // With an empty user id the button does nothing and shows no message.
                if(!"".equals(userId)){
                    if(feedType == 1){
                        sendFeedBackStop();
                    }else {
                        // An empty or absent orderId means general wash feedback; otherwise the
                        // feedback is linked to the order.
                        if(TextUtils.isEmpty(orderId)){
                            sendFeedBackWash();
                        }else{
                            sendFeedBackOrderWash();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
