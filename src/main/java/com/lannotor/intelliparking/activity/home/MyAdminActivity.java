/*
 * Screen where a parking admin records a vehicle's entry or exit at a chosen gate, logs a repeated
 * exit, or books visitor plates for a date. The four radio buttons each call setAdapter, which
 * shows the matching inputs, sets operationType and filters the intent's gate list by type into
 * datasType; the first gate in that list becomes the selected one. A plate is typed into eight
 * cells through LicenseKeyboardUtil, joined by getCarnumber and checked by isCarnum. The confirm
 * button posts mode, gate, car type, fee and plate through AdminCommit. In exit mode,
 * tv_show_money first fetches the fee through onParkInfo; in visitor mode, plates collect in
 * mVisitorList until subscribe sends them.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.activity.adapter.CarTypeManageAdapter;
import com.lannotor.intelliparking.activity.adapter.ParkingManageAdapter;
import com.lannotor.intelliparking.activity.adapter.VisitorSubscribeAdapter;
import com.lannotor.intelliparking.activity.enity.ParkingAdminInfo;
import com.lannotor.intelliparking.activity.mine.SubscribeRecordActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.FindSomeCarRecordInterface;
import com.lannotor.intelliparking.service.InsertTemporaryRecord1;
import com.lannotor.intelliparking.service.VisitorBook;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.LicenseKeyboardUtil;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.widget.CustomDatePicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 场内管理
 *
 */
public class MyAdminActivity extends BaseActivity implements View.OnClickListener {
    /**
     * sp_admin_type and sp_admin_in_out are buttons that open the car-type and gate pickers and
     * show the current choice as their own text.
     */
    private Button sp_admin_type, sp_admin_in_out, bt_admin_ensure, mBtn_Visitor_Subscribe;
    private RadioButton into_park_rb, out_park_rb, repeat_out_park_rb, visitor_into_park_rb;
    // 获取传过来的值
    private String parkAdminName;
    private TextView tv_admin_name, tv_admin_money, tv_show_money, mText_date;
    private LinearLayout ll_am_cartype, ll_am_carnumber, ll_am_money, ll_ama_content;
    private CheckBox ckb_cloud_billing;
    /**
     * carType holds the picker's display text until AdminCommit swaps it for a code. The four gate
     * fields always come from one ParkingAdminInfo, set together in setAdapter or in the gate
     * dialog. licenseNumber is shared by the confirm button, AdminCommit and onParkInfo.
     */
    private String carType, gateId, gateName, money, licenseNumber, parkId, gateIp, msg;
    private View mView_null;
    private RelativeLayout mRl_Date;
    private ListView mListView;
    private VisitorSubscribeAdapter mVisitorAdapter;
    //来访预约开始时间
    private CustomDatePicker customDatePicker2;
    /**
     * Plates queued for a visitor booking: addPlate appends without duplicates, the row delete
     * callback removes by position, and only a successful subscribe clears it.
     */
    private List<String> mVisitorList;
    private EditText edit_addcarnumber_1, edit_addcarnumber_2, edit_addcarnumber_3, edit_addcarnumber_4, edit_addcarnumber_5, edit_addcarnumber_6, edit_addcarnumber_7, edit_addcarnumber_8;
    private TextView mText_data_click;
    /**
     * The eight plate cells in screen order; index i here is the position used by the keyboard,
     * getCarnumber and clearPlate.
     */
    private EditText[] editTextArr;
    private LinearLayout btn_and_keyboard_layout;
    private TextView tv_cancel, mText_ok;
    private LicenseKeyboardUtil keyboardUtil;


    /**
     * 请求参数中的版本号
     **/
    private final String version = "1";
    private int operationType = 0;  //标记操作模式 ０表示重复出场 1表示进场 ２表示出场
    /**
     * datas is every gate from the intent and is never filtered itself. datasType is the subset
     * for the current mode, shared by the gate dialog's adapter and its click handler, so a row
     * position in one is the same entry in the other.
     */
    private List<ParkingAdminInfo> datas, datasType = new ArrayList<>();
    /**
     * Shared by AdminCommit and subscribe, first for the loading spinner and then for the result
     * dialog; each call replaces it, so a callback dismisses whichever dialog is current.
     */
    protected Dialog dialog;
    private ParkingManageAdapter adapter;
    /**
     * Despite its name, this holds the gate-selection dialog; setAdapter rebuilds it on every call
     * and the gate button shows it.
     */
    private Dialog loadingDialog;
    /**
     * Mirrors the cloud billing checkbox and is sent to the server as the text "true" or "false".
     */
    private boolean iscloudbilling = false;
    private CarTypeManageAdapter typeAdapter;
    private Dialog typeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myadmin);

        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();

        // btn_left and btn_right come from BaseActivity; btn_right later opens the visitor booking
        // records and is shown only in visitor mode.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(getString(R.string.visitor_subscribe_records));
        setTitle(getString(R.string.admin_parking));
        // initTimeSelect writes into mText_date, so initview must look the views up first.
        initview();
        initTimeSelect();
    }

    private void initview() {
        try {
            Intent intent = getIntent();
            // The "username" extra becomes parkAdminName, which setAdapter writes into
            // tv_admin_name and the confirm button reads back.
            parkAdminName = intent.getStringExtra("username");
            // The gate list that every setAdapter branch filters; it is read only, never changed
            // here.
            datas = intent.getParcelableArrayListExtra("parkManagerLogin");
            into_park_rb = (RadioButton) this.findViewById(R.id.into_park_rb);
            into_park_rb.setOnClickListener(this);
            //默认选中"进场"
            into_park_rb.setChecked(true);
            out_park_rb = (RadioButton) this.findViewById(R.id.out_park_rb);
            out_park_rb.setOnClickListener(this);
            repeat_out_park_rb = (RadioButton) this.findViewById(R.id.repeat_out_park_rb);
            repeat_out_park_rb.setOnClickListener(this);
            visitor_into_park_rb = (RadioButton) this.findViewById(R.id.visitor_into_park_rb);
            visitor_into_park_rb.setOnClickListener(this);
            // 确认按钮
            bt_admin_ensure = (Button) this.findViewById(R.id.bt_admin_ensure);
            //云计费
            ckb_cloud_billing = (CheckBox) this.findViewById(R.id.ckb_cloud_billing);
            //车辆类型
            sp_admin_type = (Button) this.findViewById(R.id.sp_admin_type);
            sp_admin_type.setOnClickListener(this);
            //出入口
            sp_admin_in_out = (Button) this.findViewById(R.id.sp_admin_in_out);
            sp_admin_in_out.setOnClickListener(this);
            // 管理员名称
            tv_admin_name = (TextView) this.findViewById(R.id.tv_admin_name);
            // 内容
            ll_ama_content = (LinearLayout) this.findViewById(R.id.ll_ama_content);
            // 车型
            ll_am_cartype = (LinearLayout) this.findViewById(R.id.ll_am_cartype);
            // 车牌
            ll_am_carnumber = (LinearLayout) this.findViewById(R.id.ll_am_carnumber);
            //来访预约
            mBtn_Visitor_Subscribe = (Button) this.findViewById(R.id.btn_visitor_subscribe);
            mBtn_Visitor_Subscribe.setOnClickListener(this);
            //日期
            mRl_Date = (RelativeLayout) this.findViewById(R.id.rl_date);
            mListView = (ListView) this.findViewById(R.id.listview);
            mVisitorList = new ArrayList<String>();
            // The delete callback removes the plate at the row's position, so list order and row
            // order must stay the same.
            mVisitorAdapter = new VisitorSubscribeAdapter(this, mVisitorList, new VisitorSubscribeAdapter.DeleteItemOnclick() {
                @Override
                public void OnItemDelete(int position) {
                    mVisitorList.remove(position);
                    mVisitorAdapter.notifyDataSetChanged();
                }
            });
            mListView.setAdapter(mVisitorAdapter);
            mText_date = (TextView) this.findViewById(R.id.text_date);
            mView_null = this.findViewById(R.id.view_null);
            mText_data_click = (TextView) this.findViewById(R.id.text_date_select);
            mText_data_click.setOnClickListener(this);
            btn_right.setOnClickListener(this);
            // 金额
            ll_am_money = (LinearLayout) this.findViewById(R.id.ll_am_money);
            tv_admin_money = (TextView) this.findViewById(R.id.tv_admin_money);
            tv_show_money = (TextView) this.findViewById(R.id.tv_show_money);
            tv_show_money.setOnClickListener(this);

            btn_and_keyboard_layout = (LinearLayout) findViewById(R.id.ly_keyboard_view);
            tv_cancel = (TextView) findViewById(R.id.cancel_text);
            mText_ok = (TextView) findViewById(R.id.ok_text);
            tv_cancel.setOnClickListener(this);
            mText_ok.setOnClickListener(this);
            // 8个车牌
            edit_addcarnumber_1 = (EditText) this.findViewById(R.id.edit_addcarnumber_1);
            // TYPE_NULL keeps the system keyboard away from every cell; text enters only through
            // LicenseKeyboardUtil, opened by the touch listener.
            edit_addcarnumber_1.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_2 = (EditText) this.findViewById(R.id.edit_addcarnumber_2);
            edit_addcarnumber_2.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_3 = (EditText) this.findViewById(R.id.edit_addcarnumber_3);
            edit_addcarnumber_3.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_4 = (EditText) this.findViewById(R.id.edit_addcarnumber_4);
            edit_addcarnumber_4.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_5 = (EditText) this.findViewById(R.id.edit_addcarnumber_5);
            edit_addcarnumber_5.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_6 = (EditText) this.findViewById(R.id.edit_addcarnumber_6);
            edit_addcarnumber_6.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_7 = (EditText) this.findViewById(R.id.edit_addcarnumber_7);
            edit_addcarnumber_7.setInputType(InputType.TYPE_NULL);
            edit_addcarnumber_8 = (EditText) this.findViewById(R.id.edit_addcarnumber_8);
            edit_addcarnumber_8.setInputType(InputType.TYPE_NULL);
            editTextArr = new EditText[]{
                    edit_addcarnumber_1,
                    edit_addcarnumber_2,
                    edit_addcarnumber_3,
                    edit_addcarnumber_4,
                    edit_addcarnumber_5,
                    edit_addcarnumber_6,
                    edit_addcarnumber_7,
                    edit_addcarnumber_8
            };
            // Creates keyboardUtil, which the visitor branch of setAdapter calls, so this must run
            // before setAdapter.
            setCarNumInputListener();
            // Fills the first two cells from BaseApplication.chepai; clearPlate never touches
            // these two.
            edit_addcarnumber_1.setText(BaseApplication.chepai[0] + "");
            edit_addcarnumber_2.setText(BaseApplication.chepai[1] + "");
            // The third cell takes focus because the first two are already filled. scouponType and
            // setAdapter below set a default car type and gate, so a commit made before either
            // picker is opened still has values.
            edit_addcarnumber_3.requestFocus();
            // 车辆类型
            scouponType();
            // 停车场
            setAdapter();

            // 确认提交
            bt_admin_ensure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In entry and exit modes, the plate passes only when cell 1 is exactly one
                    // Chinese character (isValide), cells 2 to 6 are non-empty and not a single
                    // Chinese character, and cell 7 is non-empty; cell 8 may stay empty. Example:
                    // 粤 B 1 2 3 4 5 with an empty eighth cell passes.
                    parkAdminName = tv_admin_name.getText().toString().trim();
                    //判断是进场和出场是否选中
                    if (into_park_rb.isChecked() || out_park_rb.isChecked()) {
                        //判断车牌是否填写完整
                        if (!((edit_addcarnumber_1.getText().toString().trim() == null
                                || edit_addcarnumber_1.length() <= 0
                                || !isValide(edit_addcarnumber_1.getText().toString().trim())

                                || edit_addcarnumber_2.getText().toString().trim() == null
                                || edit_addcarnumber_2.length() <= 0
                                || isValide(edit_addcarnumber_2.getText().toString().trim())

                                || edit_addcarnumber_3.getText().toString().trim() == null
                                || edit_addcarnumber_3.length() <= 0
                                || isValide(edit_addcarnumber_3.getText().toString().trim())

                                || edit_addcarnumber_4.getText().toString().trim() == null
                                || edit_addcarnumber_4.length() <= 0
                                || isValide(edit_addcarnumber_4.getText().toString().trim())

                                || edit_addcarnumber_5.getText().toString().trim() == null
                                || edit_addcarnumber_5.length() <= 0
                                || isValide(edit_addcarnumber_5.getText().toString().trim())

                                || edit_addcarnumber_6.getText().toString().trim() == null
                                || edit_addcarnumber_6.length() <= 0
                                || isValide(edit_addcarnumber_6.getText().toString().trim())

                                || edit_addcarnumber_7.getText().toString().trim() == null
                                || edit_addcarnumber_7.length() <= 0))) {
                            //车牌拼接
                            licenseNumber = getCarnumber();
                            // The joined plate must also match isCarnum; if it does not, nothing
                            // is sent and no message is shown.
                            if (isCarnum(licenseNumber)) {
                                AdminCommit();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Repeat exit and visitor modes take no plate here, so the commit goes out
                        // with an empty licenseNumber.
                        licenseNumber = "";
                        AdminCommit();
                    }

                }

            });

        } catch (Exception e) {
            // Any exception while wiring the views is only printed; the code after the try still
            // runs.
            e.printStackTrace();
        }
        //输入车牌后监听完成按钮即输入车辆信息，加载金额信息
        tv_show_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener replaces the earlier setOnClickListener(this) on the same view.
                // The plate is read fresh from the cells and only has to pass isCarnum before the
                // fee lookup; the per-cell check of the confirm button does not run.
                licenseNumber = getCarnumber();
                if (isCarnum(licenseNumber)) {
                    onParkInfo();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.admin_parking_please_fill_corect_licensenumber), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unchecked before the listener is attached, so no callback fires; iscloudbilling already
        // starts false.
        ckb_cloud_billing.setChecked(false);
        // setAdapter calls setChecked(false) on every mode switch, which fires this listener if
        // the box was checked, so switching mode also drops cloud billing.
        ckb_cloud_billing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iscloudbilling = true;
                } else {
                    iscloudbilling = false;
                }
            }
        });
    }

    //设置停车场适配器
    private void setAdapter() {

        /**
         * 设置停车场集合
         */
        if (into_park_rb.isChecked()) {
            // Entry mode shows plate, car type and gate, hides the fee, and lists only gates whose
            // gateType equals the admin_parking_import string.
            btn_right.setVisibility(View.GONE);
            //进场操作时　增加车型界面
            ll_am_carnumber.setVisibility(View.VISIBLE);
            ll_am_money.setVisibility(View.GONE);
            ll_am_cartype.setVisibility(View.VISIBLE);
            ll_ama_content.setVisibility(View.VISIBLE);
            ckb_cloud_billing.setVisibility(View.VISIBLE);
            mRl_Date.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mView_null.setVisibility(View.VISIBLE);
            mBtn_Visitor_Subscribe.setVisibility(View.GONE);
            ckb_cloud_billing.setChecked(false);

            operationType = 1;
            // Clears any fee left over from exit mode.
            tv_admin_money.setText("");
            datasType.clear();
            // Entries with a null gateType are skipped. Example: gates [A import, B export, C
            // import] give datasType [A, C].
            for (ParkingAdminInfo data : datas) {
                if (data.gateType != null)
                    if (data.gateType.equals(getString(R.string.admin_parking_import))) {
                        datasType.add(data);
                    }
            }
        } else if (out_park_rb.isChecked()) {
            //出场时显示金额
            btn_right.setVisibility(View.GONE);
            ll_am_carnumber.setVisibility(View.VISIBLE);
            ll_am_money.setVisibility(View.VISIBLE);
            ll_am_cartype.setVisibility(View.VISIBLE);
            ll_ama_content.setVisibility(View.VISIBLE);
            ckb_cloud_billing.setVisibility(View.VISIBLE);
            mRl_Date.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mView_null.setVisibility(View.VISIBLE);
            mBtn_Visitor_Subscribe.setVisibility(View.GONE);

            operationType = 2;
            // Re-enables the fee field that onParkInfo locks after a lookup.
            tv_admin_money.setEnabled(true);
            ckb_cloud_billing.setChecked(false);
            //出场时需要加载出场集合
            datasType.clear();
            // Exit mode keeps only gates whose gateType equals the admin_parking_export string.
            for (ParkingAdminInfo data : datas) {
                if (data.gateType != null)
                    if (data.gateType.equals(getString(R.string.admin_parking_export))) {
                        datasType.add(data);
                    }
            }
        } else if (repeat_out_park_rb.isChecked()) {
            //重复出场，只选择出入口
            btn_right.setVisibility(View.GONE);
            tv_admin_money.setText("");
            //不显示车牌输入控件
            ll_am_carnumber.setVisibility(View.GONE);
            ll_am_money.setVisibility(View.GONE);
            ll_am_cartype.setVisibility(View.GONE);
            ll_ama_content.setVisibility(View.VISIBLE);
            ckb_cloud_billing.setVisibility(View.GONE);
            mRl_Date.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mView_null.setVisibility(View.VISIBLE);
            mBtn_Visitor_Subscribe.setVisibility(View.GONE);
            ckb_cloud_billing.setChecked(false);

            // Repeat exit uses the same export gates as exit mode but hides plate, fee and car
            // type.
            operationType = 0;
            datasType.clear();
            for (ParkingAdminInfo data : datas) {
                if (data.gateType != null)
                    if (data.gateType.equals(getString(R.string.admin_parking_export))) {
                        datasType.add(data);
                    }
            }
            // Drops any plate from an earlier mode, so the commit sends an empty plate.
            licenseNumber = "";
        } else if (visitor_into_park_rb.isChecked()) {
            //来访预约
            btn_right.setVisibility(View.VISIBLE);
            // Visitor mode leaves operationType and datasType as the previous mode set them, so
            // the gate and parkId carry over.
            edit_addcarnumber_3.requestFocus();
            // Index 2 is the third cell, the first one clearPlate empties.
            keyboardUtil.setCurrentEditText(2);
            //清空文本框
            clearPlate();
            ll_am_carnumber.setVisibility(View.VISIBLE);
            mRl_Date.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mBtn_Visitor_Subscribe.setVisibility(View.VISIBLE);
            mView_null.setVisibility(View.GONE);
            ll_am_money.setVisibility(View.GONE);
            ll_am_cartype.setVisibility(View.GONE);
            ll_ama_content.setVisibility(View.GONE);
            ckb_cloud_billing.setVisibility(View.GONE);
        }

        // The first filtered gate becomes the default, matching setRbPosition(0) below. When the
        // park has no gate of this type, the gate fields become empty. The visitor branch does not
        // rebuild datasType, so it keeps the previous mode's gates.
        ParkingAdminInfo first = datasType.isEmpty() ? new ParkingAdminInfo() : datasType.get(0);
        gateName = first.gateName;
        parkId = first.parkId;
        gateIp = first.gateIp;
        gateId = first.gateId;
        sp_admin_in_out.setText(gateName);

        // A new dialog and adapter are built each call so the list reflects the freshly filtered
        // datasType; the previous dialog is dropped.
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_alter_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_lv);
        adapter = new ParkingManageAdapter(this, datasType);
        // Highlights row 0 to match the default gate chosen just above.
        adapter.setRbPosition(0);
        listView.setAdapter(adapter);

        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes datasType, which this adapter displays, so the highlighted
                // row and the stored gate agree.
                adapter.setRbPosition(position);
                parkId = datasType.get(position).parkId;
                gateIp = datasType.get(position).gateIp;
                gateId = datasType.get(position).gateId;
                gateName = datasType.get(position).gateName;
                sp_admin_in_out.setText(gateName);
                loadingDialog.dismiss();
            }
        });
        tv_admin_name.setText(parkAdminName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only hides the keyboard panel; the cells keep their text.
            case R.id.cancel_text:
                btn_and_keyboard_layout.setVisibility(View.GONE);
                break;
            // All four mode buttons call setAdapter, which works out the mode from whichever
            // button is checked.
            case R.id.into_park_rb:
                setAdapter();
                break;
            case R.id.out_park_rb:
                setAdapter();
                break;
            case R.id.repeat_out_park_rb:
                setAdapter();
                break;
            case R.id.visitor_into_park_rb:
                setAdapter();
                break;
            case R.id.text_date_select:
                // Hides the plate keyboard before the date picker opens.
                btn_and_keyboard_layout.setVisibility(View.GONE);
                showTimeSelect();
                break;
            case R.id.sp_admin_in_out:
                // Shows the gate list that the last setAdapter call built.
                loadingDialog.show();
                break;

            case R.id.sp_admin_type:
                typeDialog.show();
                break;
            case R.id.btn_visitor_subscribe:
                subscribe();
                break;
            case R.id.ok_text:
                // In visitor mode, confirming the keyboard queues the typed plate; in other modes
                // it only hides the keyboard.
                btn_and_keyboard_layout.setVisibility(View.GONE);
                if (visitor_into_park_rb.isChecked()) {
                    addPlate();
                }
                break;
            case R.id.btn_right:
                // The records button is visible only in visitor mode.
                lookSubscribe();
                break;
        }
    }

    private void lookSubscribe() {
        // Passes the parkId of the currently selected gate and the admin name.
        SubscribeRecordActivity.start(this, parkId, null, parkAdminName, true);
    }

    private void initTimeSelect() {
        // The picker's range runs from now to two years ahead; both bounds are formatted as
        // yyyy-MM-dd HH:mm below.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 2);//当前时间加2年
        date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String nextYear = sdf.format(date);
        //默认设置为当前时间
        mText_date.setText(now.split(" ")[0]);

        // The callback keeps the first ten characters, so the label stays yyyy-MM-dd, the form
        // subscribe sends as startTime.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                mText_date.setText(time.substring(0, 10));
            }
        }, now, nextYear);

        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);
    }

    private void showTimeSelect() {
        if (customDatePicker2 != null) {
            // Opens the picker at the date currently shown in the label.
            customDatePicker2.show(mText_date.getText().toString());
        }
    }

    /**
     * Uses the same per-cell rule as the confirm button, then isCarnum. If the cell check fails,
     * the toast echoes the typed cells plus the error text and the cells stay as typed.
     */
    private void addPlate() {
        //添加车牌号都有有效性检验
        if (!(edit_addcarnumber_1.getText().toString().trim() == null ||
                edit_addcarnumber_1.length() <= 0 ||
                !isValide(edit_addcarnumber_1.getText().toString().trim()) ||

                edit_addcarnumber_2.getText().toString().trim() == null ||
                edit_addcarnumber_2.length() <= 0 ||
                isValide(edit_addcarnumber_2.getText().toString().trim()) ||

                edit_addcarnumber_3.getText().toString().trim() == null ||
                edit_addcarnumber_3.length() <= 0 ||
                isValide(edit_addcarnumber_3.getText().toString().trim()) ||

                edit_addcarnumber_4.getText().toString().trim() == null ||
                edit_addcarnumber_4.length() <= 0 ||
                isValide(edit_addcarnumber_4.getText().toString().trim()) ||

                edit_addcarnumber_5.getText().toString().trim() == null ||
                edit_addcarnumber_5.length() <= 0 ||
                isValide(edit_addcarnumber_5.getText().toString().trim()) ||

                edit_addcarnumber_6.getText().toString().trim() == null ||
                edit_addcarnumber_6.length() <= 0 ||
                isValide(edit_addcarnumber_6.getText().toString().trim()) ||

                edit_addcarnumber_7.getText().toString().trim() == null ||
                edit_addcarnumber_7.length() <= 0)) {
            // This local variable shadows the field, so the field licenseNumber is not changed by
            // queuing.
            String licenseNumber = getCarnumber();
            // A plate that fails isCarnum is not added, the cells are kept and no message is
            // shown. A duplicate is refused with a toast; either way, cells 3 to 8 are cleared for
            // the next plate.
            if (isCarnum(licenseNumber)) {
                if (mVisitorList.contains(licenseNumber)) {
                    Toast.makeText(this, getString(R.string.admin_parking_plate_repeat), Toast.LENGTH_SHORT).show();
                    clearPlate();
                } else {
                    mVisitorList.add(licenseNumber);
                    mVisitorAdapter.notifyDataSetChanged();
                    clearPlate();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), edit_addcarnumber_1.getText().toString().trim() + edit_addcarnumber_2.getText().toString().trim() +
                    edit_addcarnumber_3.getText().toString().trim() + edit_addcarnumber_4.getText().toString().trim() + edit_addcarnumber_5.getText().toString().trim() + edit_addcarnumber_6.getText().toString().trim() + edit_addcarnumber_7.getText().toString().trim() + edit_addcarnumber_8.getText().toString().trim() +
                    getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void subscribe() {
        // An empty list stops here with a toast, which guarantees that getPlate's get(0) has an
        // element.
        if (mVisitorList.size() <= 0) {
            Toast.makeText(this, getString(R.string.admin_parking_no_add_plate), Toast.LENGTH_LONG).show();
        } else {

            dialog = DialogTools.createLoaDialog(this);
            dialog.show();
            Map<String, Object> par_map = new HashMap<>();
            // parkId is that of the currently selected gate, carried over from the previous mode.
            par_map.put("parkId", parkId);
            par_map.put("userType", 0);
            par_map.put("userId", parkAdminName);
            // All queued plates are sent in one field, joined by ";".
            par_map.put("plateNo", getPlate());
            par_map.put("startTime", mText_date.getText().toString());
            // getRequestBodyObject takes Object values because userType is an int.
            RequestBody body = RetrofitUtils.getRequestBodyObject(par_map);
            // A new Retrofit instance is built per request with no converter, so the raw
            // ResponseBody is read as text and parsed with JSONObject.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
            VisitorBook visitorBook = retrofit.create(VisitorBook.class);
            Call<ResponseBody> call = visitorBook.visitorSubscribe(body);
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismissed first, so the spinner closes even if parsing throws.
                    dialog.dismiss();
                    try {
                        if (response.body() != null) {
                            String responseText = response.body().string();
                            Log.e("RegisterActivityTrue", String.valueOf(responseText));
                            JSONObject jsonObject = new JSONObject(responseText);

                            // optInt gives 0 when "flag" is missing or not a number, so such a
                            // reply takes the failure branch and shows "message".
                            int flag = jsonObject.optInt("flag");
                            if (flag == 0) {
                                Toast.makeText(MyAdminActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MyAdminActivity.this, getString(R.string.visitor_subscribe_subscribe_successful), Toast.LENGTH_LONG).show();

                                // Queued plates are cleared only on success, so a failed booking
                                // can be sent again.
                                mVisitorList.clear();
                                mVisitorAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    dialog.dismiss();
                    Toast.makeText(MyAdminActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 停车场进出管理
     */
    public void AdminCommit() {
        // The fee comes from the field that onParkInfo fills or that the user typed; an empty
        // value becomes "0" below.
        money = tv_admin_money.getText().toString().trim();

        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        Map<String, String> par_map = new HashMap<>();
        par_map.put("licenseNumber", licenseNumber);
        par_map.put("parkId", parkId);
        par_map.put("parkAdminName", parkAdminName);


        // Maps the picker's display text to the server codes. After mapping, carType holds the
        // code until the type picker sets display text again; a code matches none of these
        // branches and is sent unchanged on later commits.
        if (carType.equals(getString(R.string.admin_parking_small_car))) {
            carType = "small";
        } else if (carType.equals(getString(R.string.admin_parking_big_car))) {
            carType = "large";
        } else if (carType.equals(getString(R.string.admin_parking_big_big_car))) {
            carType = "superlarge";
        } else if (carType.equals(getString(R.string.admin_parking_fee_car))) {
            carType = "freeCharge";
        }

        par_map.put("carType", carType);
        // gateId is sent under the key "whourse" and gateIp under "gip".
        par_map.put("whourse", gateId);
        par_map.put("gip", gateIp);

        par_map.put("gateName", gateName);
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        par_map.put("money", money);

        par_map.put("version", version);
        par_map.put("iscloudbilling", iscloudbilling + "");
        // operationType 0 means repeat exit, 1 entry and 2 exit, as set by setAdapter.
        par_map.put("operateType",String.valueOf(operationType));

        // getRequestBody takes the String map, while subscribe uses getRequestBodyObject.
        RequestBody body = RetrofitUtils.getRequestBody(par_map);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        InsertTemporaryRecord1 insertTemporaryRecord1 = retrofit.create(InsertTemporaryRecord1.class);
        Call<ResponseBody> call = insertTemporaryRecord1.insertTemporaryRecord1(body);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body becomes "", which JSONObject rejects with a JSONException,
                    // caught below.
                    String responseText = response.body() == null ? "" : response.body().string();
                    Log.e("RegisterActivityTrue", String.valueOf(responseText));
                    JSONObject jsonObject = new JSONObject(responseText);

                    int flag = jsonObject.optInt("flag");
                    // getString throws a JSONException when "msg" is missing; the catch only
                    // prints it, and no result dialog is shown.
                    msg = jsonObject.getString("msg");

                    // flag 0 shows the server message with the remove icon, and its button only
                    // closes the dialog; any other flag shows the checked icon.
                    if (flag == 0) {
                        dialog.dismiss();
                        dialog = DialogTools.createDialog11(MyAdminActivity.this, R.drawable.skyblue_editpage_image_remove, msg, getString(R.string.admin_parking_determine), new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        dialog.dismiss();
                        dialog = DialogTools.createDialog11(MyAdminActivity.this, R.drawable.skyblue_platform_checked, msg, getString(R.string.admin_parking_determine), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //操作成功后清空文本，金额等下一辆车再查
                                clearPlate();
                                // After success, the button clears plate cells 3 to 8 and empties
                                // and unlocks the fee, so the next car starts fresh.
                                tv_admin_money.setText("");
                                tv_admin_money.setEnabled(true);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                dialog.dismiss();
                Toast.makeText(MyAdminActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 车型选择
     */
    public void scouponType() {
        // List order is the row order in the dialog; index 0, the small car, is the default.
        final ArrayList<String> typeList = new ArrayList<String>();
        typeList.add(getString(R.string.admin_parking_small_car));
        typeList.add(getString(R.string.admin_parking_big_car));
        typeList.add(getString(R.string.admin_parking_big_big_car));
        typeList.add(getString(R.string.admin_parking_fee_car));
        // carType keeps the display text; AdminCommit turns it into a server code.
        carType = typeList.get(0);
        sp_admin_type.setText(carType);

        // Built once here; unlike the gate dialog, it is not rebuilt on mode switches.
        typeDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_alter_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_lv);
        typeAdapter = new CarTypeManageAdapter(this, typeList);
        typeAdapter.setRbPosition(0);
        listView.setAdapter(typeAdapter);

        typeDialog.setCancelable(true);
        typeDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                typeAdapter.setRbPosition(position);
                // The position indexes typeList, which the adapter displays.
                carType = typeList.get(position);
                sp_admin_type.setText(carType);
                typeDialog.dismiss();
            }
        });

    }

    /**
     * 判断是否是汉字
     */
    public boolean isValide(String xx) {
        // The class spans U+4E00 to U+9FA5, and matches() needs the whole string to be exactly one
        // such character, so "京" gives true while "京A", "A" and "" give false.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(xx);
        return m.matches(); // 判断是否是汉字
    }

    /**
     * 车牌自定义键盘
     */
    private void setCarNumInputListener() {
        // Created only once and bound to editTextArr, so the array must already be filled.
        if (keyboardUtil == null) {
            keyboardUtil = new LicenseKeyboardUtil(MyAdminActivity.this, editTextArr);
        }
        //给所有的车牌添加点击事件，（决定中文键盘是否显示）以及焦点改变事件
        for (int i = 0; i < editTextArr.length; i++) {
            // Each listener keeps its own index, telling the keyboard which cell receives the next
            // key.
            editTextArr[i].setOnTouchListener(new MyOnTouchListener(i));
            editTextArr[i].setOnFocusChangeListener(new MyFocusChangeListener());
        }
    }

    /**
     * 对应为position的的车牌被点击
     */
    class MyOnTouchListener implements View.OnTouchListener {

        private int currentPostion;//所点击的车牌的position

        public MyOnTouchListener(int currentPostion) {
            this.currentPostion = currentPostion;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The panel is shown only when it is hidden, but the target cell is moved on every
            // touch.
            if (!keyboardUtil.isShow()) {
                btn_and_keyboard_layout.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
            }
            keyboardUtil.setCurrentEditText(currentPostion);
            // Returning false lets the EditText handle the touch as usual, so it also takes focus
            // and MyFocusChangeListener changes its background.
            return false;
        }
    }

    /**
     * 车牌获得焦点时改变背景
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            // The focused cell gets the selected background, and a cell that loses focus goes back
            // to the plain one.
            if (b) {
                //如果有焦点
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber_selected);
            } else {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber);
            }
        }
    }


    /**
     * 8个车牌组装
     */
    public String getCarnumber() {
        // Empty cells are skipped and the others are joined in order. Example: 粤, B, 1, 2, 3, 4, 5
        // and an empty eighth cell give "粤B12345". If every cell is empty, the result is null,
        // which isCarnum rejects.
        String carNumber = null;
        for (int i = 0; i < editTextArr.length; i++) {
            String item = editTextArr[i].getText().toString().trim();
            if ((item == null) || (item.equals(""))) {
                continue;
            } else {
                if (i == 0) {
                    carNumber = item;
                } else {
                    carNumber += item;
                }
            }
        }
        return carNumber;
    }

    /**
     * 车牌号判断
     */
    public boolean isCarnum(String carNum) {
        boolean flag;
        // A null plate is rejected without running the pattern.
        if (carNum == null) {
            flag = false;
        } else {
            // The first alternative takes 7 characters: province character or letter, a letter,
            // four letters or digits, and a last letter, digit or one of 挂学警港澳. The second takes 8
            // characters with five letters or digits before the last one. "粤B12345" matches the
            // first and "粤B123456" the second; lowercase letters match neither.
            String rex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$" +
                    "||^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新台A-Z]{1}[A-Z]{1}[A-Z0-9]{5}[A-Z0-9港澳学领]{1}$";

            Pattern pat = Pattern.compile(rex);
            Matcher mat = pat.matcher(carNum);
            flag = mat.matches();
        }
        return flag;
    }

    /**
     * 清空输入框文本
     */
    private void clearPlate() {
        // Starts at index 2, so the first two cells keep the values from BaseApplication.chepai or
        // from the user.
        for (int i = 2; i < editTextArr.length; i++) {
            editTextArr[i].getText().clear();
        }
    }

    /**
     * 得到输入车牌的字符串
     */
    private String getPlate() {
        String plate;
        // The caller must make sure the list is non-empty, as subscribe does. Example: ["粤B12345",
        // "粤A88888"] gives "粤B12345;粤A88888".
        plate = mVisitorList.get(0).toString();
        for (int i = 1; i < mVisitorList.size(); i++) {
            plate += ";" + mVisitorList.get(i).toString();
        }
        Log.e("dev", plate);
        return plate;
    }

    // 获取车辆信息
    private void onParkInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Only the plate is sent; the lookup carries no gate or park.
        params.put("licenseNumber", licenseNumber);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        FindSomeCarRecordInterface findSomeCarRecord = retrofit.create(FindSomeCarRecordInterface.class);
        Call<ResponseBody> call = findSomeCarRecord.findSomeRecord(body);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String string = response.body() == null ? "" : response.body().string();
                    Log.e("MyAdminActivity", string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.optInt("flag");

                    // flag 1 shows the returned fee and locks the field, so AdminCommit sends the
                    // fee that was looked up. flag 7 sets the fee to "0", locks it and shows
                    // "msg". Any other flag only shows "msg" and leaves the fee as it was.
                    if (flag == 1) {
                        String park_Money = json.optString("money");
                        tv_admin_money.setText(park_Money);
                        tv_admin_money.setEnabled(false);
                    } else if (flag == 7) {
                        tv_admin_money.setText("0");
                        tv_admin_money.setEnabled(false);
                        Toast.makeText(MyAdminActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyAdminActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // No loading dialog is shown for this lookup, so a failure only shows a toast.
                Toast.makeText(MyAdminActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
