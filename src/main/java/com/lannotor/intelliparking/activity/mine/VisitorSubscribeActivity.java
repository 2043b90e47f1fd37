/*
 * Lets a user book a visitor parking slot by entering a licence plate in eight single-character
 * boxes on a custom on-screen keyboard and picking a start date, then posting the booking to the
 * server. The park and user ids arrive as extras through start(), and onCreate wires views,
 * listeners and the date picker in that order. Touching a plate box shows the keyboard and points
 * it at that box. Pressing subscribe first runs isValidate, which checks each box, joins them
 * through getCarnumber and tests the result with isCarnum. Only then does subscribe send the
 * request asynchronously and report the outcome in a toast.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.VisitorBook;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.LicenseKeyboardUtil;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.widget.CustomDatePicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VisitorSubscribeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by start() and getIntentData(), so both sides must use the same
     * constants.
     */
    private static final String USERID = "userid";
    private static final String PARKID = "parkid";
    private static final String PARKNAME = "parkname";

    private String mUserId;
    private String mParkId;
    private String mParkName;

    private Button mBtnSubscribe;
    private TextView mTextTimeClick;//一代日期选择
    private TextView mText_date;//二代日期选择
    private TextView mTextCancel;

    /**
     * Set by isValidate just before clearPlate empties the boxes, so subscribe reads the plate
     * from here rather than from the views.
     */
    private String licenseNumber;

    private CustomDatePicker customDatePicker2;//二代日期控件实体类

    private Dialog dialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application
     * context.
     */
    public static void start(Context context, String userId, String parkId, String parkName) {
        Intent intent = new Intent(context, VisitorSubscribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(USERID, userId);
        intent.putExtra(PARKID, parkId);
        intent.putExtra(PARKNAME, parkName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitorsubscribe);
        setTitle(getString(R.string.visitor_subscribe));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(getString(R.string.visitor_subscribe_records));
        // Order matters: setListener and initTimeSelect use views that initView looks up, and
        // mText_date must exist before initTimeSelect writes the current date into it.
        getIntentData();
        initView();
        setListener();
        initTimeSelect();
    }

    /**
     * When there is no intent, or an extra is missing, the field stays null and is sent as-is in
     * the booking request.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getStringExtra(USERID);
            mParkId = intent.getStringExtra(PARKID);
            mParkName = intent.getStringExtra(PARKNAME);
        }
    }

    //初始化控件
    private void initView() {
        mBtnSubscribe = (Button) findViewById(R.id.btn_visitor_subscribe);
        mTextCancel = (TextView) findViewById(R.id.cancel_text);
        mTextTimeClick = (TextView) findViewById(R.id.text_date_select);
        mText_date = (TextView) findViewById(R.id.text_date);//二代时间（默认当前时间）

        //防止直接弹出自带键盘
        edit_addcarnumber_1 = (EditText) findViewById(R.id.edit_addcarnumber_1);
        // TYPE_NULL stops the system keyboard from opening, so only the LicenseKeyboardUtil
        // keyboard fills these boxes.
        edit_addcarnumber_1.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_2 = (EditText) findViewById(R.id.edit_addcarnumber_2);
        edit_addcarnumber_2.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_3 = (EditText) findViewById(R.id.edit_addcarnumber_3);
        edit_addcarnumber_3.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_4 = (EditText) findViewById(R.id.edit_addcarnumber_4);
        edit_addcarnumber_4.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_5 = (EditText) findViewById(R.id.edit_addcarnumber_5);
        edit_addcarnumber_5.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_6 = (EditText) findViewById(R.id.edit_addcarnumber_6);
        edit_addcarnumber_6.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_7 = (EditText) findViewById(R.id.edit_addcarnumber_7);
        edit_addcarnumber_7.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_8 = (EditText) findViewById(R.id.edit_addcarnumber_8);
        edit_addcarnumber_8.setInputType(InputType.TYPE_NULL);
        btn_and_keyboard_layout = (LinearLayout) findViewById(R.id.ly_keyboard_view);

        // Array order is the plate's character order; getCarnumber, clearPlate and the keyboard
        // index into it, so boxes must stay in this sequence.
        editTextArr = new EditText[]{edit_addcarnumber_1, edit_addcarnumber_2,
                edit_addcarnumber_3, edit_addcarnumber_4, edit_addcarnumber_5, edit_addcarnumber_6,
                edit_addcarnumber_7, edit_addcarnumber_8};

        // 设置输入光标到输入框

        edit_addcarnumber_3.requestFocus();

        // 加载软键盘；获得所有的editText编辑文本数组
        setCarNumInputListener();

        // 设置城市简称，和字母
        edit_addcarnumber_1.setText("" + BaseApplication.chepai[0]);
        // Boxes 1 and 2 are prefilled from BaseApplication.chepai, and clearPlate deliberately
        // keeps these two.
        edit_addcarnumber_2.setText("" + BaseApplication.chepai[1]);
    }

    private void setListener() {
        mBtnSubscribe.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        mTextTimeClick.setOnClickListener(this);
    }

    /**
     * Limits the picker to the range from now to two years ahead and shows today's date as the
     * default start.
     */
    private void initTimeSelect() {
        // 实例化一个新的日历类
        Calendar calendar = Calendar.getInstance();
        // 转化成日期类型
        Date date = new Date(System.currentTimeMillis());
        // 定义日历为当前系统时间
        calendar.setTime(date);
        // 当前时间加上两年
        calendar.add(Calendar.YEAR, 2);
        // 拿到两年后的日期
        date = calendar.getTime();

        // Both bounds use the same "yyyy-MM-dd HH:mm" pattern, which the picker receives as
        // strings; split(" ")[0] keeps only the date part for display.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String nextYear = sdf.format(date);
        //现实出现在的时间
        mText_date.setText(now.split(" ")[0]);

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked value follows the same pattern, so its first 10 characters are
                // "yyyy-MM-dd", and that text is what subscribe sends as startTime.
                mText_date.setText(time.substring(0, 10));
            }
        }, now, nextYear);
        // 不显示时和分
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);
    }

    /**
     * The keyboard is created only once, then each box gets a touch listener bound to its own
     * index so the keyboard knows which box to fill.
     */
    private void setCarNumInputListener() {
        if (keyboardUtil == null)
            keyboardUtil = new LicenseKeyboardUtil(this, editTextArr);
        for (int i = 0; i < editTextArr.length; i++) {
            editTextArr[i].setOnTouchListener(new MyOnTouchListener(i));
            editTextArr[i].setOnFocusChangeListener(new MyFocusChangeListener());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and the date field both hide the custom keyboard, so it does not cover the
            // picker or stay open.
            case R.id.cancel_text://取消选择时间
                btn_and_keyboard_layout.setVisibility(View.GONE);
                break;
            case R.id.text_date_select://预定时间
                btn_and_keyboard_layout.setVisibility(View.GONE);
                showTimeSelect();
                break;

            case R.id.btn_visitor_subscribe:
                // isValidate shows its own error toast on failure, so no request is made and
                // nothing more is needed here.
                if (isValidate()) {
                    subscribe();
                }
                break;
            case R.id.btn_right://预定记录
                // Passes park id before user id, which is a different order from this class's own
                // start().
                SubscribeRecordActivity.start(this,mParkId, mUserId, mParkName, false);
                break;
            default:
                break;
        }
    }

    private EditText[] editTextArr;
    private EditText edit_addcarnumber_1;
    private EditText edit_addcarnumber_2;
    private EditText edit_addcarnumber_3;
    private EditText edit_addcarnumber_4;
    private EditText edit_addcarnumber_5;
    private EditText edit_addcarnumber_6;
    private EditText edit_addcarnumber_7;
    private EditText edit_addcarnumber_8;
    private LicenseKeyboardUtil keyboardUtil;
    private LinearLayout btn_and_keyboard_layout;

    /**
     * Created once per box with that box's index, so touching box 4 sets the keyboard's current
     * target to index 3.
     */
    class MyOnTouchListener implements View.OnTouchListener {
        private int currentPostion;

        public MyOnTouchListener(int currentPostion) {
            this.currentPostion = currentPostion;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Shows the keyboard layout only when it is hidden, but always retargets it, so
            // tapping between boxes while it is open just moves input.
            if (!keyboardUtil.isShow()) {
                btn_and_keyboard_layout.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
            }
            keyboardUtil.setCurrentEditText(currentPostion);
            // Returning false leaves the touch unconsumed, so the EditText still handles it and
            // takes focus, which in turn fires MyFocusChangeListener.
            return false;
        }
    }

    /**
     * Swaps the box background between the selected and normal shapes to mark the box currently
     * being filled.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber_selected);
            } else {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber);
            }
        }
    }

    /**
     * The first box must hold exactly one Chinese character, boxes 2 to 6 must be non-empty and
     * not a single Chinese character, box 7 must be non-empty, and box 8 is optional. Because &&
     * short-circuits, the first failing box stops the checks. Any failure, whether here or in
     * isCarnum, shows the same "wrong plate" toast and returns false.
     */
    private boolean isValidate() {
        boolean isFlag = false;
        if (edit_addcarnumber_1.getText().toString().trim() != null
                && edit_addcarnumber_1.length() > 0
                && isValide(edit_addcarnumber_1.getText()
                .toString().trim())
                && edit_addcarnumber_2.getText().toString().trim() != null
                && edit_addcarnumber_2.length() > 0
                && !isValide(edit_addcarnumber_2.getText()
                .toString().trim())
                && edit_addcarnumber_3.getText().toString().trim() != null
                && edit_addcarnumber_3.length() > 0
                && !isValide(edit_addcarnumber_3.getText()
                .toString().trim())
                && edit_addcarnumber_4.getText().toString().trim() != null
                && edit_addcarnumber_4.length() > 0
                && !isValide(edit_addcarnumber_4.getText()
                .toString().trim())
                && edit_addcarnumber_5.getText().toString().trim() != null
                && edit_addcarnumber_5.length() > 0
                && !isValide(edit_addcarnumber_5.getText()
                .toString().trim())
                && edit_addcarnumber_6.getText().toString().trim() != null
                && edit_addcarnumber_6.length() > 0
                && !isValide(edit_addcarnumber_6.getText()
                .toString().trim())
                && edit_addcarnumber_7.getText().toString().trim() != null
                && edit_addcarnumber_7.length() > 0) {
            // The plate is captured before clearPlate runs, because clearing the boxes would
            // otherwise lose it.
            licenseNumber = getCarnumber();
            if (isCarnum(licenseNumber)) {
                clearPlate();
                isFlag = true;
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.licenseplate_fill_in_the_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.licenseplate_fill_in_the_wrong),
                    Toast.LENGTH_SHORT).show();
        }
        return isFlag;
    }

    // 清除数据
    private void clearPlate() {
        // Starts at index 2, so only the user-typed characters are cleared while the province
        // character and the letter stay for the next booking.
        int upLimit = editTextArr.length;
        for (int i = 2; i < upLimit; i++) {
            editTextArr[i].getText().clear();
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. The request body holds park and user
     * ids, userType 1, the validated plate and the displayed date.
     */
    private void subscribe() {
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        Map<String, Object> par_map = new HashMap<>();
        par_map.put("parkId", mParkId);
        par_map.put("userId", mUserId);
        par_map.put("userType", 1);
        par_map.put("plateNo", licenseNumber);
        par_map.put("startTime", mText_date.getText().toString());
        RequestBody body = RetrofitUtils.getRequestBodyObject(par_map);
        // A new Retrofit instance is built on each call, with no converter, so the reply is read
        // as a raw ResponseBody and parsed by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        VisitorBook visitorBook = retrofit.create(VisitorBook.class);
        Call<ResponseBody> call = visitorBook.visitorSubscribe(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                dialog.dismiss();
                try {
                    if (responseBody != null) {
                        String responseText = responseBody.string();
                        Log.e("RegisterActivityTrue", "" + responseText);
                        JSONObject jsonObject = new JSONObject(responseText);
                        // optInt gives 0 when "flag" is absent, so a reply without a flag is
                        // treated as a failure and its "message" is shown. getString throws
                        // JSONException if "message" is also missing, which leads to the network
                        // toast.
                        int flag = jsonObject.optInt("flag");
                        if (flag == 0) {
                            Toast.makeText(VisitorSubscribeActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitorSubscribeActivity.this, getString(R.string.visitor_subscribe_subscribe_successful), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A null body, which Retrofit gives for non-2xx responses, and any read or
                        // parse error all end in the same network toast.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the picker positioned at the date currently shown, so repeated picks start from the
     * last choice.
     */
    private void showTimeSelect() {
        if (customDatePicker2 != null)
            // 开始时间——当前显示时间
            customDatePicker2.show(mText_date.getText().toString());
    }


    /**
     * Joins the trimmed non-empty boxes in array order and skips empty ones. For example, boxes 京,
     * A, 1, 2, 3, 4, 5 and an empty eighth box give "京A12345". The result is null when every box
     * is empty.
     */
    public String getCarnumber() {
        String strCarnumber = null;
        int upLimit = editTextArr.length;
        for (int i = 0; i < upLimit; i++) {
            String carnumSub = editTextArr[i].getText().toString().trim();
            if (null != carnumSub && !carnumSub.equals("")) {
                if (i == 0) {
                    strCarnumber = carnumSub;
                } else {
                    strCarnumber += carnumSub;
                }
            }
        }
        return strCarnumber;
    }

    public boolean isValide(String str) {
        boolean isTrue = false;
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        isTrue = m.matches();
        return isTrue;
    }

    public boolean isCarnum(String carnum) {
        boolean flag = false;
        if (carnum == null) {
            return flag;
        } else {
            // 车牌号码正则验证
            Pattern p = Pattern
                    .compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$||"
                            + "^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新台A-Z]{1}[A-Z]{1}[A-Z0-9]{5}[A-Z0-9港澳学领]{1}$");
            Matcher m = p.matcher(carnum);
            // matches() requires the whole string to fit, so any trailing or extra characters
            // fail.
            flag = m.matches();
            return flag;
        }
    }
}
