/*
 * Lets the user type a licence plate one character per slot across eight EditText boxes, then
 * registers it with one of two backends. Input goes through a custom plate keyboard, which the
 * touch listeners open and point at the touched slot, while the system keyboard stays off. The
 * finish button checks the agreement box, the per-slot rules and isCarnum, then shows a loading
 * dialog. It then calls goAddWashCar or goStopAddCar, chosen by projectType from the starting
 * intent. Both calls share the dialog and sp fields, return RESULT_OK and finish on success, and
 * can offer an appeal screen when the plate is already bound.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.BindCarNumberInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.LicenseKeyboardUtil;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoStringDateItem;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加车牌界面
 */
public class MineLoveCarActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancel;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * User preferences store, assigned only when the finish button passes its slot checks.
     */
    private SharedPreferences sp;
    /**
     * Holds the loading dialog first; the response callbacks may replace it with the appeal
     * dialog, so later dismiss calls act on whichever dialog was stored last.
     */
    protected Dialog dialog;
    private Button tv_finish_bt;
    private CheckBox small_car_rb;
    private CheckBox big_car_rb;
    /**
     * Vehicle size sent as the type parameter of the parking request: "small" by default, switched
     * by the two checkboxes.
     */
    private String type;
    /**
     * Read from the starting intent and -1 when the extra is absent, which routes to the parking
     * request like any value other than WASH_ADD_CAR.
     */
    private int projectType;
    private CheckBox cb_isreadagreement;
    private TextView tv_apply_agreement;
    private EditText edit_addcarnumber_1;
    private EditText edit_addcarnumber_2;
    private EditText edit_addcarnumber_3;
    private EditText edit_addcarnumber_4;
    private EditText edit_addcarnumber_5;
    private EditText edit_addcarnumber_6;
    private EditText edit_addcarnumber_7;
    private EditText edit_addcarnumber_8;
    private LinearLayout btn_and_keyboard_layout;
    /**
     * The eight slots in plate order; an index into this array is the position handed to the
     * keyboard and the order used when joining the plate.
     */
    private EditText[] editTextArr;
    //车牌号键盘
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * 洗车界面过来添加车牌
     */
    public static final int WASH_ADD_CAR = 1;
    /**
     * 停车界面过来添加车牌
     */
    public static final int STOP_ADD_CAR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minelovecar_layout);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle(getString(R.string.mine_lovecar_add));
        btn_right.setVisibility(View.GONE);

        tv_cancel = (TextView) findViewById(R.id.cancel_text);
        tv_cancel.setOnClickListener(this);
        small_car_rb = (CheckBox) findViewById(R.id.small_car_rb);
        small_car_rb.setOnClickListener(this);
        // Small car starts checked, matching the initial type value.
        small_car_rb.setChecked(true);
        type = "small";
        projectType = getIntent().getIntExtra("projectType", -1);

        big_car_rb = (CheckBox) findViewById(R.id.big_car_rb);
        big_car_rb.setOnClickListener(this);

        cb_isreadagreement = (CheckBox) findViewById(R.id.cb_isreadagreement);
        tv_apply_agreement = (TextView) findViewById(R.id.tv_apply_agreement);
        tv_apply_agreement.setOnClickListener(this);

        edit_addcarnumber_1 = (EditText) findViewById(R.id.edit_addcarnumber_1);
        // TYPE_NULL keeps the system soft keyboard from opening on each slot; characters come from
        // the plate keyboard that MyOnTouchListener shows.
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
        editTextArr = new EditText[]{edit_addcarnumber_1, edit_addcarnumber_2, edit_addcarnumber_3, edit_addcarnumber_4, edit_addcarnumber_5, edit_addcarnumber_6, edit_addcarnumber_7, edit_addcarnumber_8};

        tv_finish_bt = (Button) findViewById(R.id.tv_finish);
        tv_finish_bt.setOnClickListener(this);
        btn_and_keyboard_layout = (LinearLayout) findViewById(R.id.ly_keyboard_view);
        // Must run after editTextArr is built, because the keyboard and every listener are bound
        // to its entries.
        setCarNumInputListener();

        //设置车牌前两位
        edit_addcarnumber_1.setText(BaseApplication.chepai[0]+"");
        edit_addcarnumber_2.setText(BaseApplication.chepai[1]+"");
        // Focus moves to the third slot so entry continues after the prefilled prefix; the setText
        // calls above already fire the watchers attached in setCarNumInputListener.
        edit_addcarnumber_3.requestFocus();

    }

    /**
     * Creates the plate keyboard once over the slots, then gives each slot a touch listener
     * carrying its index, a focus listener for highlighting, and a watcher that rejoins and
     * rechecks the whole plate after every edit.
     */
    private void setCarNumInputListener() {
        if (keyboardUtil == null) {
            keyboardUtil = new LicenseKeyboardUtil(this, editTextArr);
        }
        for (int i = 0; i < editTextArr.length; i++) {
            editTextArr[i].setOnTouchListener(new MyOnTouchListener(i));
            editTextArr[i].setOnFocusChangeListener(new MyFocusChangeListener());
            editTextArr[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String plateNumber = getCarnumber();
                    if (isCarnum(plateNumber)) {
                        tv_finish_bt.setBackground(ContextCompat.getDrawable(MineLoveCarActivity.this, R.drawable.btn_login_selector));
                    } else {
                        tv_finish_bt.setBackground(ContextCompat.getDrawable(MineLoveCarActivity.this, R.drawable.btn_login_selector));
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                // Hides only the keyboard container; the slot contents are kept.
                btn_and_keyboard_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_finish:
                if (!cb_isreadagreement.isChecked()) {
                    Toast.makeText(this, getString(R.string.mine_lovecar_unagreen), Toast.LENGTH_SHORT).show();
                } else {
                    // Slots 1 to 7 must be non-empty, slot 1 must be a single character in the
                    // U+4E00 to U+9FA5 range per isValide, and slots 2 to 6 must not be; slot 7's
                    // content and the optional slot 8 are left to isCarnum. For example
                    // "京","A","1","2","3","4","5" passes here.
                    if (edit_addcarnumber_1.getText().toString().trim() != null && edit_addcarnumber_1.length() > 0 && isValide(edit_addcarnumber_1.getText().toString().trim()) && edit_addcarnumber_2.getText().toString().trim() != null && edit_addcarnumber_2.length() > 0 && !isValide(edit_addcarnumber_2.getText().toString().trim()) && edit_addcarnumber_3.getText().toString().trim() != null && edit_addcarnumber_3.length() > 0 && !isValide(edit_addcarnumber_3.getText().toString().trim()) && edit_addcarnumber_4.getText().toString().trim() != null && edit_addcarnumber_4.length() > 0 && !isValide(edit_addcarnumber_4.getText().toString().trim()) && edit_addcarnumber_5.getText().toString().trim() != null && edit_addcarnumber_5.length() > 0 && !isValide(edit_addcarnumber_5.getText().toString().trim()) && edit_addcarnumber_6.getText().toString().trim() != null && edit_addcarnumber_6.length() > 0 && !isValide(edit_addcarnumber_6.getText().toString().trim()) && edit_addcarnumber_7.getText().toString().trim() != null && edit_addcarnumber_7.length() > 0) {
                        // The loading dialog is stored in the field so the asynchronous callbacks
                        // can dismiss it later.
                        dialog = DialogTools.createLoaDialog(MineLoveCarActivity.this);
                        sharedPreferencesUtils = new SharedPreferencesUtils();
                        // sp has to be set before either request method runs, since both read a
                        // stored user id from it.
                        sp = sharedPreferencesUtils.getSharedPreferences(this);
                        String carNumber = getCarnumber();
                        // A second, whole-plate check: the slot rules above do not test case,
                        // digits or length, so a lowercase "a" in slot 2 passes them but fails
                        // here because the second character must be A to Z.
                        if (isCarnum(carNumber)) {
                            dialog.show();
                            // Only an exact match on WASH_ADD_CAR takes the wash path;
                            // STOP_ADD_CAR, -1 and any other value use the parking request.
                            if (projectType == WASH_ADD_CAR) {
                                goAddWashCar(carNumber);
                            } else {
                                goStopAddCar(carNumber);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.small_car_rb:
                // Unchecking both and then checking one makes the two checkboxes behave as a radio
                // pair, even when the tap toggled an already checked box off.
                initRadio();
                small_car_rb.setChecked(true);
                type = "small";
                break;
            case R.id.big_car_rb:
                initRadio();
                big_car_rb.setChecked(true);
                type = "big";
                break;
            case R.id.tv_apply_agreement:
                goAgreement();
                break;

        }
    }
        //查看协议
    private void goAgreement() {
    }
    /**
     * Joins the trimmed text of every non-empty slot in order, skipping empty ones;
     * "京","A","1","2","3","4","5" with an empty eighth slot gives "京A12345". Returns null when
     * every slot is empty, which isCarnum rejects.
     */
    public String getCarnumber(){
        String carNumber = null;
        for(int i = 0; i< editTextArr.length; i++){
            String item = editTextArr[i].getText().toString().trim();
            if (item !=null && !item.equals("")){
                if (i==0){
                    carNumber = item;
                }else {
                    carNumber = carNumber+item;
                }
            }

        }
        return carNumber;
    }
    /**
     * True only when the whole string is one character in the U+4E00 to U+9FA5 range, since
     * matches() must consume all input: "京" gives true, while "A" and "京A" give false.
     */
    public boolean isValide(String string){
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(string);
        if(m.matches()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 车牌号验证
     */
    public boolean isCarnum(String Carnum) {
        boolean flag = false;
        // null, which getCarnumber returns when all slots are empty, is rejected without matching.
        if(Carnum==null){
            flag=false;
        }else {
            // Two uppercase-only shapes are accepted. Seven characters: one from the first fixed
            // set or A to Z, a letter, four of A to Z or 0 to 9, then one alphanumeric or listed
            // suffix, e.g. "京A12345". Or eight characters with five middle alphanumerics, e.g.
            // "京AD12345".
            Pattern p1 = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$||^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新台A-Z]{1}[A-Z]{1}[A-Z0-9]{5}[A-Z0-9港澳学领]{1}$");
            Matcher m = p1.matcher(Carnum);
            flag = m.matches();
        }
        return flag;
    }

    /**
     * 大车小车按钮初始化状态
     */
    public void initRadio() {
        small_car_rb.setChecked(false);
        big_car_rb.setChecked(false);
    }

    /**
     * 接口访问
     *
     */
    public void goStopAddCar(String carNumber) {
        // userId falls back to an empty string when none is stored; type carries the small or big
        // selection.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("licenseNumber", carNumber);
        params.put("userId", sp.getString("user_id", ""));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // Built without a converter factory, so the call yields a raw ResponseBody that is parsed
        // by hand with JSONObject below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();

        BindCarNumberInterface bindCarNumberInterface = retrofit.create(BindCarNumberInterface.class);
        Call<ResponseBody> call = bindCarNumberInterface.bindCarNumber(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body, as with an error status, becomes an IOException so it ends
                    // in the same failure path as a network error.
                    if (responseBody == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() consumes the body, so it is read exactly once and kept in a local.
                    String string = responseBody.string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt returns 0 when flag is absent or not numeric, so such replies count
                    // as a failed bind; optString gives "" for a missing plate.
                    int s = jsonObject.optInt("flag");
                    String plate = jsonObject.optString("plate");
                    //绑定失败
                    if (s == 0) {
                        dialog.dismiss();
                        // This local is the server's reason field and shadows the vehicle-size
                        // field of the same name.
                        String type = jsonObject.optString("type");
                        // 申诉（弹出申诉操作）
                        if ("申诉".equals(type)) {
                            // The appeal dialog replaces the already dismissed loading dialog in
                            // the field; its appeal button opens CarNumberAppealActivity with the
                            // plate returned by the server, not the typed one.
                            MineLoveCarActivity.this.dialog = DialogTools.createDialog13(MineLoveCarActivity.this, getString(R.string.mine_lovecar_havebind_notify, plate), getString(R.string.mine_lovecar_cancel), getString(R.string.mine_lovecar_appeal), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MineLoveCarActivity.this.dialog.dismiss();
                                    Intent intent = new Intent(MineLoveCarActivity.this, CarNumberAppealActivity.class);
                                    intent.putExtra("carNumber", plate);
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MineLoveCarActivity.this.dialog.dismiss();
                                }
                            });
                            MineLoveCarActivity.this.dialog.show();
                        } else {
                            Toast.makeText(MineLoveCarActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(MineLoveCarActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // Any non-zero flag counts as success: the caller receives RESULT_OK and
                        // this screen closes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Empty-body and JSON errors reuse onFailure, so the loading dialog is
                    // dismissed and the user sees the network message.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(MineLoveCarActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 洗车添加车辆
     *
     * @param carNumber 车牌号
     */
    public void goAddWashCar(final String carNumber) {
        // Unlike the parking request, type and washType are fixed at 1 and the car-size choice is
        // not sent; memId comes from a separately stored id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("plateNo", carNumber);
        params.put("type", 1);
        params.put("washType", 1);
        params.put("memId", sp.getString("wash_user_id",""));
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<BaseItem<BaseTwoStringDateItem>> call1 = RetrofitManage.getStandardInterface().saveCar(body);
        call1.enqueue(new retrofit2.Callback<BaseItem<BaseTwoStringDateItem>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoStringDateItem>> call, Response<BaseItem<BaseTwoStringDateItem>> response) {
                // Dismissed before any branch, so the loading dialog also closes when the body is
                // null or unsuccessful.
                dialog.dismiss();
                BaseItem<BaseTwoStringDateItem> base = response.body();
                if (base != null && base.getSuccess()) {
                    String message = base.getData().getMsg();
                    int flag = base.getData().getFlag();
                    //添加成功
                    if (flag == 1) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //车辆已经存在  提示用户申诉弹窗
                        if ("车牌已经存在".equals(message)) {
                            // Only that exact message opens the appeal dialog, which uses the
                            // plate the user typed; the toast below is shown in either case.
                            MineLoveCarActivity.this.dialog = DialogTools.createDialog13(MineLoveCarActivity.this, getString(R.string.mine_lovecar_havebind_notify, carNumber), getString(R.string.mine_lovecar_cancel), getString(R.string.mine_lovecar_appeal), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MineLoveCarActivity.this.dialog.dismiss();
                                    Intent intent = new Intent(MineLoveCarActivity.this, CarNumberAppealActivity.class);
                                    intent.putExtra("carNumber", carNumber);
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MineLoveCarActivity.this.dialog.dismiss();
                                }
                            });
                            MineLoveCarActivity.this.dialog.show();
                        }
                        Toast.makeText(MineLoveCarActivity.this, base.getData().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body and a false success flag both end here with a generic error
                    // toast.
                    Utils.showToast(MineLoveCarActivity.this, "系统异常");
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoStringDateItem>> call, Throwable t) {
                dialog.dismiss();
                Utils.showToast(MineLoveCarActivity.this, "网络异常");
            }
        });
    }

    /**
     * Opens the plate keyboard on the first touch and then points it at this slot's fixed index,
     * so typed characters land in the touched slot.
     */
    class MyOnTouchListener implements View.OnTouchListener {

        private int currentPostion;

        public MyOnTouchListener(int currentPostion) {
            this.currentPostion = currentPostion;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!keyboardUtil.isShow()) {
                btn_and_keyboard_layout.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
            }

            keyboardUtil.setCurrentEditText(currentPostion);
            // Returning false lets the EditText handle the touch itself, so it still takes focus
            // and MyFocusChangeListener restyles it.
            return false;
        }
    }

    /**
     * Swaps the slot background so the focused slot is drawn with the selected shape and the
     * others with the plain one.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber_selected);
            } else {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber);
            }
        }
    }



}
