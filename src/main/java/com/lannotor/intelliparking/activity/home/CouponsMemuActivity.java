/*
 * Lets the user pick a coupon option for a park and company, type a licence plate on an in-app
 * keyboard, and post a coupon order to the server. The intent supplies qr_type and a list of JSON
 * strings; scouponType parses them into the list matching qr_type and takes the first entry as the
 * default selection, and the popup list's item clicks later overwrite the same selection fields
 * (freeTime, freeMoney, maxfreeTime, typeRelationId, subType). The search button checks the eight
 * plate boxes, joins them, matches the result against a plate pattern and only then calls Loading,
 * which sends the current selection. The single dialog field is shared by the loading dialog and
 * the result dialog that replaces it.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.activity.adapter.CouponAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponAllAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponMaxAdapter;
import com.lannotor.intelliparking.activity.adapter.CouponMoneyAdapter;
import com.lannotor.intelliparking.activity.enity.CouponAllInfo;
import com.lannotor.intelliparking.activity.enity.CouponMaxInfo;
import com.lannotor.intelliparking.activity.enity.CouponMoneyInfo;
import com.lannotor.intelliparking.activity.enity.CouponTimeInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.PCCreateCouponsOrder;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.LicenseKeyboardUtil;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CouponsMemuActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Text views for the validity period, the coupon-type label, the park and company names and
     * the search button; btn_couponsserche and edit_couponstv are TextViews even though they act
     * as a button and a label.
     */
    private TextView time_start_end, tv_cancel, edit_couponsparkId, btn_couponsserche, edit_couponscompanyId,
            edit_couponstv, mTextType;
    /**
     * Button that shows the current coupon selection and opens the drop-down list of options when
     * clicked.
     */
    private  Button edit_couponscouponType;
    /**
     * Eight single-character plate boxes; boxes 1 and 2 are prefilled, and box 8 is optional in
     * the search check.
     */
    private EditText edit_addcarnumber_1, edit_addcarnumber_2, edit_addcarnumber_3,
            edit_addcarnumber_4, edit_addcarnumber_5, edit_addcarnumber_6, edit_addcarnumber_7,
            edit_addcarnumber_8;
    // 车牌键盘布局
    private LinearLayout btn_and_keyboard_layout;
    /**
     * The plate boxes in order, shared with LicenseKeyboardUtil so the keyboard can write into the
     * box at a given index.
     */
    private EditText[] editTextArr;
    // 车牌键盘
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * typeList holds one JSON object string per coupon option for the current qr_type; scouponType
     * relies on this format.
     */
    private ArrayList<String> typeList, maxlimit;
    /**
     * Current selection and context sent by Loading; qr_type is one of "time", "money", "maxlimit"
     * or "all" and decides which fields are filled and sent.
     */
    private String qr_type, parkName,parkId, companyName, companyId, carNumber,
            freeTime, freeMoney, typeRelationId,maxfreeTime,subType;
    /**
     * The JSON parsing in Loading declares its own local int flag, which hides this field inside
     * that callback.
     */
    private Boolean flag = true;
    /**
     * Parsed options, one list per qr_type; only the list for the current qr_type gets entries,
     * and its adapter shows that same list instance.
     */
    private ArrayList<CouponTimeInfo> timeInfos = new ArrayList<>();
    private ArrayList<CouponMoneyInfo> moneyInfos = new ArrayList<>();
    private ArrayList<CouponMaxInfo> maxInfos = new ArrayList<>();
    private ArrayList<CouponAllInfo> allInfos = new ArrayList<>();
    /**
     * Holds the loading dialog first and then the result dialog; dismiss calls act on whichever
     * one is stored at that moment.
     */
    protected Dialog dialog;
    // popupwindow
    private PopupWindow popupWindow;
    private CouponAdapter couponAdapter;
    private CouponMoneyAdapter couponMoneyAdapter;
    private CouponMaxAdapter couponMaxAdapter;
    private CouponAllAdapter couponAllAdapter;
    private ListView type_lv;
    /**
     * Formats fractional free hours with at most one decimal place, so 2.0 becomes "2" and 0.75
     * becomes "0.8" (half-even rounding).
     */
    private DecimalFormat mDf=new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsshop);
        //初始沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)   //使用该属性,必须指定状态栏颜色
                .init();
        /* 设置返回按钮 */
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.coupons_information));
        // initView must come first because it reads qr_type from the intent; initType calls equals
        // on it, so the extra must be present or a NullPointerException is thrown.
        initView();
        initType();
    }

    private void initView() {
        //获取传递数据
        Intent intent = getIntent();
        parkId = intent.getStringExtra("parkId");
        parkName = intent.getStringExtra("parkName");
        companyId = intent.getStringExtra("companyId");
        companyName = intent.getStringExtra("companyName");
        // Read here but not used anywhere else in this class.
        maxlimit=intent.getStringArrayListExtra("maxlimit");
        qr_type = intent.getStringExtra("qr_type");
        typeList = intent.getStringArrayListExtra("typeList");
        time_start_end = (TextView) findViewById(R.id.time_start_end);
        mTextType=(TextView)findViewById(R.id.text_coupons_type);
        tv_cancel = (TextView) findViewById(R.id.cancel_text);
        tv_cancel.setOnClickListener(this);
        edit_addcarnumber_1 = (EditText) findViewById(R.id.edit_addcarnumber_1);
        // TYPE_NULL stops the system soft keyboard from opening, leaving input to the in-app plate
        // keyboard.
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
        // 首先初始化editTextArr，然后在初始化keyboardUtil
        editTextArr = new EditText[]{edit_addcarnumber_1, edit_addcarnumber_2, edit_addcarnumber_3,
                edit_addcarnumber_4, edit_addcarnumber_5, edit_addcarnumber_6,
                edit_addcarnumber_7, edit_addcarnumber_8};
        btn_and_keyboard_layout = (LinearLayout) findViewById(R.id.ly_keyboard_view);
        // 设置监听器
        setCarNumInputListener();
        // Prefills the first two plate characters from the application-wide chepai array;
        // concatenating with "" turns each element into a String.
        edit_addcarnumber_1.setText(BaseApplication.chepai[0] + "");
        edit_addcarnumber_2.setText(BaseApplication.chepai[1] + "");
        // Focus starts on the third box, the first one the user is expected to type.
        edit_addcarnumber_3.requestFocus();
        edit_couponscompanyId = (TextView) findViewById(R.id.edit_couponscompanyId);
        edit_couponsparkId = (TextView) findViewById(R.id.edit_couponsparkId);
        edit_couponscouponType = (Button) findViewById(R.id.edit_couponscouponType);
        // The popup is built on first click only, when the button has been laid out and its width
        // is known; later clicks reuse it.
        edit_couponscouponType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    initPopWindow();
                }
                showPopWindow();
            }
        });

        btn_couponsserche = (TextView) findViewById(R.id.btn_couponsserche);
        edit_couponstv = (TextView) findViewById(R.id.edit_couponstv);
        edit_couponscompanyId.setText(companyName);
        edit_couponsparkId.setText(parkName);
        // Parses the options and sets the default selection; it runs before the adapters below are
        // created, and the adapters wrap the same list objects.
        scouponType();
        btn_couponsserche.setOnClickListener(new mOnClickListener());
        couponAdapter = new CouponAdapter(CouponsMemuActivity.this, timeInfos);
        couponAllAdapter=new CouponAllAdapter(CouponsMemuActivity.this,allInfos);
        couponMoneyAdapter=new CouponMoneyAdapter(CouponsMemuActivity.this,moneyInfos);
        couponMaxAdapter=new CouponMaxAdapter(CouponsMemuActivity.this,maxInfos);
    }

    /**
     * Sets the heading for the coupon kind; "maxlimit" reuses the time heading, and "all" has no
     * case, so the layout's own text stays.
     */
    private void initType() {
        if (qr_type.equals("time")) {
            mTextType.setText(getString(R.string.counpons_select_coupsons_time));
        }else if(qr_type.equals("money")){
            mTextType.setText(getString(R.string.counpons_select_coupsons_money));
        }else if(qr_type.equals("maxlimit")){
            mTextType.setText(getString(R.string.counpons_select_coupsons_time));
        }

    }

    @Override
    public void onClick(View v) {
        // Only the cancel text uses this listener; it hides the keyboard layout without telling
        // keyboardUtil, which is asked about visibility again on the next touch.
        switch (v.getId()) {
            case R.id.cancel_text:
                btn_and_keyboard_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts the coupon order asynchronously and shows the server message in a result dialog; a
     * loading dialog covers the wait.
     */
    private void Loading() {
        dialog = DialogTools.createLoaDialog(CouponsMemuActivity.this);
        dialog.show();
        final Map<String, String> params = new HashMap<>();
        // Type-specific fields: "time" sends free hours and money, "money" only money, "maxlimit"
        // only maxfreeTime, and "all" sends none of them.
        if ("time".equals(qr_type)){
            params.put("freeTime", freeTime);
            params.put("freeMoney", freeMoney);
        }
        if ("money".equals(qr_type)){
        params.put("freeMoney", freeMoney);
        }
        if ("maxlimit".equals(qr_type)) {
            params.put("maxfreeTime", maxfreeTime);
        }
        // Fields sent for every type, taken from the current selection and the intent extras;
        // carNumber is set by the search button just before this method runs.
        params.put("typeRelationId", typeRelationId);
        params.put("parkId", parkId);
        params.put("carNumber", carNumber);
        params.put("companyId", companyId);
        params.put("subType", subType);
        params.put("type", qr_type);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // No converter is added, so the call is declared with a raw ResponseBody and the JSON is
        // parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        PCCreateCouponsOrder pcCreateCouponsOrder = retrofit.create(PCCreateCouponsOrder.class);
        Call<ResponseBody> call = pcCreateCouponsOrder.pcCreateCoupons(body);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch
        // dialogs and views directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {

                    ResponseBody responseBody = response.body();
                    // Retrofit leaves body() null for non-success HTTP codes; turning that into an
                    // IOException sends it to the same failure path as a network error.
                    if (responseBody == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String text = responseBody.string();
                    Log.e("RegisterActivityTrue","" + text);
                    JSONObject jsonObject = new JSONObject(text);
                    // optInt returns 0 when "flag" is missing or not a number, so such replies are
                    // shown as a failure; any non-zero value counts as success.
                    int flag = jsonObject.optInt("flag");
                    if (flag == 0) {
                        // The loading dialog is dismissed before the field is pointed at the
                        // result dialog, so the OK button's dismiss closes the result dialog.
                        dialog.dismiss();
                        dialog = DialogTools.createDialog11(CouponsMemuActivity.this, R.drawable.skyblue_editpage_image_remove,
                                jsonObject.optString("msg"), getString(R.string.coupons_information_dialog_determine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.dismiss();
                        dialog = DialogTools.createDialog11(CouponsMemuActivity.this, R.drawable.skyblue_platform_checked,
                                jsonObject.optString("msg"), getString(R.string.coupons_information_dialog_determine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();


                                    }
                                });
                        //清空车牌
                        clearPlate();
                        dialog.show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Parse and read errors reuse onFailure, which closes the still-showing
                    // loading dialog and shows the generic network message.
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

    /**
     * Turns typeList into option objects for qr_type and copies the first option into the
     * selection fields and labels. ArrayList.toString joins elements as "[a, b]", so with each
     * element a JSON object string the result parses as a JSON array. typeList must hold at least
     * one entry: get(0) on an empty list throws IndexOutOfBoundsException, which the JSONException
     * handlers do not catch.
     */
    public void scouponType() {
        if (qr_type.equals("time")) {
            System.out.println("时间优惠数据为：" + typeList.toString());

            try {
                JSONArray jsonArray = new JSONArray(typeList.toString());
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponTimeInfo couponInfo = new CouponTimeInfo();
                    couponInfo.availDate = jsonObject.getString("availDate");
                    // freeTime is read as a double here and formatted through mDf, so 1.5 hours
                    // shows "1.5" and 2.0 shows "2".
                    couponInfo.freeTime = jsonObject.getDouble("freeTime");
                    couponInfo.subType=jsonObject.getString("subType");
                    couponInfo.money = jsonObject.getString("money");
                    couponInfo.typeRelationId = jsonObject.getString("typeRelationId");
                    timeInfos.add(couponInfo);
                }
                freeTime = mDf.format(timeInfos.get(0).freeTime);
                time_start_end.setText(timeInfos.get(0).availDate);
                freeMoney = timeInfos.get(0).money;
                typeRelationId = timeInfos.get(0).typeRelationId;
                subType=timeInfos.get(0).subType;
                // An empty money string drops the bracketed price; with freeTime "2" and money "5"
                // the label is 2, the hours text, then (5 plus the yuan text).
                if(!"".equals(freeMoney)){
                    edit_couponscouponType.setText(freeTime + getString(R.string.counpons_select_hours) + "(" + freeMoney + getString(R.string.counpons_select_yuan) + ")");
                }else{
                    edit_couponscouponType.setText(freeTime + getString(R.string.counpons_select_hours));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (qr_type.equals("money")) {
            System.out.println("金额优惠数据为：" + typeList.toString());

            try {
                JSONArray jsonArray = new JSONArray(typeList.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponMoneyInfo moneyInfo = new CouponMoneyInfo();
                    moneyInfo.availDate = jsonObject.getString("availDate");
                    moneyInfo.money = jsonObject.getInt("money");
                    moneyInfo.subType=jsonObject.getString("subType");
                    moneyInfo.typeRelationId = jsonObject.getString("typeRelationId");
                    moneyInfos.add(moneyInfo);
                }
                freeMoney = String.valueOf(moneyInfos.get(0).money);
                typeRelationId = moneyInfos.get(0).typeRelationId;
                subType=moneyInfos.get(0).subType;
                time_start_end.setText(moneyInfos.get(0).availDate);
                // Money coupons carry no time, so freeTime is blanked rather than left over from
                // another type.
                freeTime = "";
                edit_couponscouponType.setText(freeMoney + getString(R.string.counpons_select_yuan));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(qr_type.equals("maxlimit")) {
            System.out.println("最大时长数据为：" + typeList.toString());
            try {
                JSONArray jsonArray = new JSONArray(typeList.toString());
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponMaxInfo maxInfo = new CouponMaxInfo();
                    maxInfo.availDate = jsonObject.getString("availDate");
                    // getInt here means freeTime and maxfreeTime are whole numbers for this type,
                    // unlike the double used for "time".
                    maxInfo.freeTime =jsonObject.getInt("freeTime");
                    maxInfo.maxfreeTime=jsonObject.getInt("maxfreeTime");
                    maxInfo.money = jsonObject.getInt("money");
                    maxInfo.subType=jsonObject.getString("subType");
                    maxInfo.typeRelationId = jsonObject.getString("typeRelationId");
                    maxInfos.add(maxInfo);
                }
                freeTime= String.valueOf(maxInfos.get(0).freeTime);
                maxfreeTime= String.valueOf(maxInfos.get(0).maxfreeTime);
                freeMoney = String.valueOf(maxInfos.get(0).money);
                typeRelationId = maxInfos.get(0).typeRelationId;
                subType=maxInfos.get(0).subType;
                time_start_end.setText(maxInfos.get(0).availDate);
                // The label shows the maximum free hours, not freeTime.
                edit_couponscouponType.setText(maxfreeTime+ getString(R.string.counpons_select_hours));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(qr_type.equals("all")){
            System.out.println("全额免费数据为：" + typeList.toString());

            try {
                JSONArray jsonArray = new JSONArray(typeList.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponAllInfo allInfo = new CouponAllInfo();
                    allInfo.availDate = jsonObject.getString("availDate");
                    // For "all" every value is kept as a string and the label is fixed text
                    // whatever the entry holds.
                    allInfo.freeTime =jsonObject.getString("freeTime");
                    allInfo.money = jsonObject.getString("money");
                    allInfo.subType=jsonObject.getString("subType");
                    allInfo.typeRelationId = jsonObject.getString("typeRelationId");
                    allInfos.add(allInfo);
                }
                freeTime=allInfos.get(0).freeTime;
                freeMoney = allInfos.get(0).money;
                subType=allInfos.get(0).subType;
                typeRelationId = allInfos.get(0).typeRelationId;
                time_start_end.setText(allInfos.get(0).availDate);
                edit_couponscouponType.setText(getString(R.string.counpons_select_all_money_free));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空车牌
     */
    private void clearPlate() {
        // Starts at index 2 so the prefilled first two characters stay.
        for (int i = 2; i < editTextArr.length; i++) {
            editTextArr[i].getText().clear();
        }
    }

    /**
     * @Description 把所有的EditText设置触摸和焦点监听器。
     */
    private void setCarNumInputListener() {
        // The keyboard helper is created once; calling this again only re-attaches the listeners.
        if (keyboardUtil == null) {
            keyboardUtil = new LicenseKeyboardUtil(this, editTextArr);
        }
        for (int i = 0; i < editTextArr.length; i++) {
            // Each box gets a touch listener that knows its own index, so the keyboard writes into
            // the box that was touched.
            editTextArr[i].setOnTouchListener(new MyOnTouchListener(i));
            editTextArr[i].setOnFocusChangeListener(new MyFocusChangeListener());
        }
    }

    /* 获取输入框中的车牌号码 */
    public String getCarnumber() {
        // Joins the trimmed, non-empty boxes in order; for boxes 京, A, 1, 2, 3, 4, 5 and an empty
        // eighth box the result is 京A12345 (seven characters), and a filled eighth box gives
        // eight.
        String carNumber = null;
        for (int i = 0; i < editTextArr.length; i++) {
            String item = editTextArr[i].getText().toString().trim();
            if (item != null && !item.equals("")) {
                if (i == 0) {
                    carNumber = item;
                } else {
                    carNumber = carNumber + item;
                }
            }
        }
        return carNumber;
    }

    /* 判断汉字 */
    public boolean isValide(String text) {
        // One CJK unified ideograph; matches() needs the whole string, so "京" gives true while "A"
        // and "京A" give false.
        String test = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(test);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 判断车牌号码是否正确
     */
    public boolean isCarnum(String Carnum) {
        if (Carnum == null)
            return false;
        // The first alternative takes seven characters: a province character or letter, a letter,
        // four letters or digits, and a final letter, digit or special suffix character; the
        // second takes eight with five letters or digits in the middle. 京A12345 fits the first and
        // 京AD12345 the second.
        Pattern p = Pattern.compile(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$"
                        + "||^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新台A-Z]{1}[A-Z]{1}[A-Z0-9]{5}[A-Z0-9港澳学领]{1}$");
        Matcher m = p.matcher(Carnum);
        return m.matches();

    }

    /**
     * Swaps the box background so the box holding focus stands out from the others.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.icon_shape_for_carnumber_selected);
            } else {
                v.setBackgroundResource(R.drawable.icon_shape_for_carnumber);
            }
        }
    }

    // 车牌号的触摸事件
    class MyOnTouchListener implements View.OnTouchListener {
        private int postion;

        public MyOnTouchListener(int iPostion) {
            postion = iPostion;
        }

        /**
         * Opens the keyboard layout only when it is not already showing, then points the keyboard
         * at this box.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (!keyboardUtil.isShow()) {
                btn_and_keyboard_layout.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
            }
            // 切换至点击的输入框
            keyboardUtil.setCurrentEditText(postion);

            // Returning false leaves the touch unconsumed so the EditText still handles it and
            // takes focus, which fires the focus listener above.
            return false;
        }
    }

    public class mOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_couponsserche:
                    // Box 1 must hold one Chinese character, boxes 2 to 6 must be non-empty and
                    // not a Chinese character, box 7 must be non-empty, and box 8 is not checked
                    // here. The length checks use the untrimmed text, so a space alone passes
                    // them.
                    if(edit_addcarnumber_1.getText().toString().trim() == null||edit_addcarnumber_1.length()<=0 || !isValide(edit_addcarnumber_1.getText().toString().trim())
                            || edit_addcarnumber_2.getText().toString().trim() == null || edit_addcarnumber_2.length()<=0 || isValide(edit_addcarnumber_2.getText().toString().trim())
                            || edit_addcarnumber_3.getText().toString().trim() == null || edit_addcarnumber_3.length()<=0 || isValide(edit_addcarnumber_3.getText().toString().trim())
                            || edit_addcarnumber_4.getText().toString().trim() == null || edit_addcarnumber_4.length()<=0 || isValide(edit_addcarnumber_4.getText().toString().trim())
                            || edit_addcarnumber_5.getText().toString().trim() == null || edit_addcarnumber_5.length()<=0|| isValide(edit_addcarnumber_5.getText().toString().trim())
                            || edit_addcarnumber_6.getText().toString().trim() == null || edit_addcarnumber_6.length()<=0 || isValide(edit_addcarnumber_6.getText().toString().trim())
                            || edit_addcarnumber_7.getText().toString().trim() == null || edit_addcarnumber_7.length()<=0){
                        Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                    }else{
                        // The per-box checks are followed by the full pattern check, which also
                        // rejects wrong letter and digit positions before anything is sent.
                        carNumber = getCarnumber();
                        if (!isCarnum(carNumber)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                        } else {
                            Loading();
                        }
                    }
                    break;
            }

        }
    }
    /**
     * 初始化弹出窗口
     */
    private void initPopWindow() {
        // 获取弹出窗口的长度
        int width = edit_couponscouponType.getWidth();
        // The window's width matches the coupon button so the list lines up beneath it.
        View popView = LayoutInflater.from(this).inflate(R.layout.coupons_activity_popup_window, null);
        // 初始化控件(自定义弹出窗口的控件)
    type_lv = (ListView) popView.findViewById(R.id.type_lv);
        // 参数1：表示弹出窗口的布局。2，3:表示窗口的宽高。4：表示窗口是否获取焦点
        popupWindow = new PopupWindow(popView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外部窗口消失
        // 要为popupWindow设置背景，这样才能相应外部的点击事件
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_activity_popup_window_bg));

    }

    /**
     * 显示弹出窗口
     */
    private void showPopWindow() {
        //显示弹出窗口
        edit_couponscouponType.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_activity_popup_button_bg));
        // The negative one-dp vertical offset pulls the list up by one dp so it overlaps the
        // bottom edge of the button.
        popupWindow.showAsDropDown(edit_couponscouponType, 0, Utils.dip2px(this, -1.0F));
        // Adapter and item listener are set again on every show, both chosen by qr_type; each item
        // click copies that option into the same fields scouponType filled, so Loading sends the
        // chosen option.
        if (qr_type.equals("time")) {
            type_lv.setAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
            type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    time_start_end.setText(timeInfos.get(position).availDate);
                    // Same formatting as the default selection, so a chosen 0.75 hours is sent as
                    // "0.8".
                    freeTime = mDf.format(timeInfos.get(position).freeTime);
                    freeMoney=timeInfos.get(position).money;
                    subType=timeInfos.get(position).subType;
                    typeRelationId = timeInfos.get(position).typeRelationId;
                    if(!"".equals(freeMoney)){
                        edit_couponscouponType.setText(freeTime + getString(R.string.counpons_select_hours) + "(" + freeMoney + getString(R.string.counpons_select_yuan) +")");
                    }else{
                        edit_couponscouponType.setText(freeTime + getString(R.string.counpons_select_hours));
                    }

                }
            });
        } else if (qr_type.equals("money")) {
            type_lv.setAdapter(couponMoneyAdapter);
            couponMoneyAdapter.notifyDataSetChanged();
            type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                time_start_end.setText(moneyInfos.get(position).availDate);
                freeMoney=String.valueOf(moneyInfos.get(position).money);
                subType=moneyInfos.get(position).subType;
                typeRelationId = moneyInfos.get(position).typeRelationId;
                // The money branch leaves freeTime as scouponType set it, which is the empty
                // string for this type.
                edit_couponscouponType.setText(moneyInfos.get(position).money + getString(R.string.counpons_select_yuan));
            }
        });
    }else if (qr_type.equals("all")) {
        type_lv.setAdapter(couponAllAdapter);
        couponAllAdapter.notifyDataSetChanged();
        type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            time_start_end.setText(allInfos.get(position).availDate);
            freeTime=allInfos.get(position).freeTime;
            freeMoney=allInfos.get(position).money;
            subType=allInfos.get(position).subType;
            typeRelationId = allInfos.get(position).typeRelationId;
            edit_couponscouponType.setText(getString(R.string.counpons_select_all_money_free));
        }
    });
    }else if (qr_type.equals("maxlimit")) {
        type_lv.setAdapter(couponMaxAdapter);
        couponMaxAdapter.notifyDataSetChanged();
        type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                time_start_end.setText(maxInfos.get(position).availDate);
                freeTime=String.valueOf(maxInfos.get(position).freeTime);
                maxfreeTime=String.valueOf(maxInfos.get(position).maxfreeTime);
                freeMoney=String.valueOf(maxInfos.get(position).money);
                typeRelationId = maxInfos.get(position).typeRelationId;
                subType=maxInfos.get(position).subType;
                // As in the default, the label shows maxfreeTime while freeTime and freeMoney are
                // still updated and kept for the request.
                edit_couponscouponType.setText(maxfreeTime+ getString(R.string.counpons_select_hours));

            }
        });
    }
        // Restores the button's normal background however the popup closes, whether by item click
        // or outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // 隐藏窗口的时候让按钮的状态改变一下
            edit_couponscouponType.setBackgroundDrawable(getResources().getDrawable(R.drawable.dateshow_text_bg));
        }
    });
}

}
