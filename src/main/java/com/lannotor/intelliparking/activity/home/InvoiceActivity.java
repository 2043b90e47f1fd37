/*
 * Lists a vehicle's consumption records so the user can pick some and ask for an invoice on them.
 * The plate arrives through start(); getData posts the type index, plate and stored user id, then
 * fills fapiaos and builds the list adapter from the reply. Each selection change, whether from
 * the adapter callback or the select-all checkbox, runs getTatle, which rebuilds the running total
 * and a comma-joined order id string from the adapter's isSelected flags. The next button passes
 * that id string on only when records exist and the total reaches 50. onNewIntent resets the
 * total, ids, date and type, then reloads.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.CarTypeManageAdapter;
import com.lannotor.intelliparking.activity.adapter.InvoiceActivityAdapter;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.Fapiao;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetRecordsList;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.TimeUtils;
import com.lannotor.intelliparking.widget.CustomDatePicker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @description: 开发票
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener, InvoiceActivityAdapter.TatalIs {
    /**
     * Extra key that start() writes and initView reads back to get the vehicle being invoiced.
     */
    private static final String CARNUMBERMESSAGEBEAN = "carnumber_messagebean";

    private TextView mTextType;//表头对象
    private TextView mTextDate;//表头对象
    private TextView mTextDateSelect;
    private TextView mTextTypeSelect;
    private TextView mTextNotify;
    /**
     * Page counter; onFailure shows the empty view only when it is 0, and onNewIntent sets it back
     * to 0.
     */
    private int mPage = 0;
    private boolean isNoMore = false;

    private CustomDatePicker customDatePicker2;
    /**
     * Time currently chosen in the date picker, in the "yyyy-MM-dd HH:mm" form that initTimeSelect
     * produces.
     */
    private String mTimeStr;
    private String mType;
    /**
     * Index into typeList: 0 is parking fee and 1 is charging fee. getData sends it as the "type"
     * parameter.
     */
    private int mTypeInt;
    private Dialog typeDialog;
    protected Dialog dialog;
    private ArrayList<String> typeList;
    private CarTypeManageAdapter typeAdapter;

    private ListView invoice_lv;
    private InvoiceActivityAdapter activityAdapter;
    private CheckBox invoice_check_box;
    private RelativeLayout mEmpty_View;
    /**
     * Selected order ids, each followed by a comma, rebuilt from scratch in getTatle;
     * goInvoiceTest drops the trailing comma before sending them on.
     */
    private StringBuilder sb;
    private CarNumberMessageItem mCarNumberMessageItem;
    private ArrayList<Fapiao> fapiaos;
    private DecimalFormat mDf;
    private ButtonBgUi nextBt;
    private TextView total_tv;
    //总共计算金额
    private Double tatle = 0.0;

    /**
     * Launches the screen with the vehicle item attached as a Serializable extra; initView reads
     * it back under the same key.
     */
    public static void start(Context context, CarNumberMessageItem carNumberMessageItem) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra(InvoiceActivity.CARNUMBERMESSAGEBEAN, carNumberMessageItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_invoice);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(getString(R.string.invoice_invoice_list));
        btn_right.setOnClickListener(this);
        setTitle(getString(R.string.invoice_invoicing));
        initView();
        initTimeSelect();
        initType();
        setListener();
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The total, order ids and fapiaos are all cleared before reloading, so selections from
        // the previous list do not carry over; getData clears fapiaos itself.
        mPage = 0;
        tatle = 0.0;
        sb.setLength(0);
        initTimeSelect();
        initType();
        getData();

        String ss = getString(R.string.invoice_invoicing_total, mDf.format(0.0));
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same three color spans as initView: the first two characters black, the amount in
        // the status color, the last character black. For a 10-character string that means indexes
        // 0 and 1 black, 2 to 8 colored, and 9 black.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 2, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        total_tv.setText(style);
    }

    private void initView() {
        mCarNumberMessageItem = (CarNumberMessageItem) getIntent().getSerializableExtra(CARNUMBERMESSAGEBEAN);
        invoice_lv = (ListView) findViewById(R.id.invoice_lv);
        nextBt=(ButtonBgUi)findViewById(R.id.next_tb);
        mTextType = (TextView) findViewById(R.id.text_type);
        mTextDate = (TextView) findViewById(R.id.text_date);
        mTextDateSelect = (TextView) findViewById(R.id.text_date_select);
        mTextTypeSelect = (TextView) findViewById(R.id.text_type_select);
        invoice_check_box=(CheckBox)findViewById(R.id.invoice_check_box);
        mEmpty_View=(RelativeLayout)findViewById(R.id.empty_view);
        mTextNotify=(TextView)findViewById(R.id.text_notify);
        total_tv=(TextView)findViewById(R.id.total_tv);


        fapiaos=new ArrayList<>();

        //保留两位小数
        mDf = new DecimalFormat("######0.00");
        sb=new StringBuilder();
        String ss = getString(R.string.invoice_invoicing_total, mDf.format(tatle));
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 2, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        total_tv.setText(style);
    }

    private void initTimeSelect() {
        //可选时间范围为最近三个月
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date nowDate = new Date(System.currentTimeMillis());
        calendar.setTime(nowDate);
        nowDate = calendar.getTime();
        String now = sdf.format(nowDate);
        String lastYear = sdf.format(date);
        mTimeStr = now;
        // The first ten characters of "yyyy-MM-dd HH:mm" are the date, and splitting on "-" gives
        // the year in split[0] and the month in split[1].
        String str = mTimeStr.substring(0, 10);
        String[] split = str.split("-");
        mTextDate.setText(getString(R.string.invoice_year_and_month, split[0], split[1]));
        customDatePicker2 = new CustomDatePicker(InvoiceActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeStr = time;
                String[] split = mTimeStr.substring(0, 10).split("-");
                String tempText=getString(R.string.invoice_year_and_month, split[0], split[1]);
                mTextDate.setText(tempText);
                if (activityAdapter!=null){
                    int position=judgePosition(tempText);
                    invoice_lv.setSelection(position);
                }
            }
        }, lastYear, now);
        // Only year and month are chosen here: the time fields are turned off and showTimeSelect
        // also hides the day column.
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);
    }

    private void initType() {
        // Entry order matters, because the clicked position becomes mTypeInt and is sent to the
        // server as the type.
        typeList = new ArrayList();
        typeList.add(getString(R.string.invoice_parking_fee));
        typeList.add(getString(R.string.invoice_charging_fee));
        mType = typeList.get(0);
        mTypeInt = 0;
        mTextType.setText(mType);
        typeDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_alter_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_lv);
        typeAdapter = new CarTypeManageAdapter(this, typeList);
        typeAdapter.setRbPosition(0);
        listView.setAdapter(typeAdapter);
        typeDialog.setCancelable(true);
        typeDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setRbPosition(position);
                typeDialog.dismiss();
                SelectType(position);
            }
        });
    }

    private void SelectType(int position) {
        // Picking the type that is already selected changes nothing.
        if (mTypeInt != position) {
            mTypeInt = position;
            mType = typeList.get(position);
            mTextType.setText(mType);
        }
    }

    private void setListener() {
        mTextTypeSelect.setOnClickListener(this);
        mTextType.setOnClickListener(this);
        mTextDate.setOnClickListener(this);
        mTextDateSelect.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        invoice_check_box.setOnClickListener(this);
    }

    private void showTimeSelect() {
        if (customDatePicker2 != null) {
            customDatePicker2.setDayVisibleGone();
            customDatePicker2.show(mTimeStr);
        }
    }

    private void showTypeSelect() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_type:
            case R.id.text_type_select:
                showTypeSelect();
                break;
            case R.id.text_date:
            case R.id.text_date_select:
                showTimeSelect();
                break;
            case R.id.invoice_check_box:
                if( activityAdapter!=null){
                    // The checkbox acts as select-all: checked marks every row in the adapter,
                    // unchecked clears them, and both then recompute the total and ids.
                    if (invoice_check_box.isChecked()){
                        activityAdapter.initSelectorDate();
                        activityAdapter.notifyDataSetChanged();
                        getTatle();
                    }else {
                        activityAdapter.initNotSelectDate();
                        activityAdapter.notifyDataSetChanged();
                        getTatle();
                    }
                }

                break;
            case R.id.btn_right:
                // Opens the invoice record list for this vehicle's plate.
                InvoiceRecordActivity.start(this,mCarNumberMessageItem.getPlateNumber());
                break;
            case R.id.next_tb:
                goInvoiceTest();
                break;
            default:
                break;
        }
    }

    private void goInvoiceTest() {
        // Records must exist first, then the selected total must be at least 50. Because a total
        // of 50 or more needs at least one selected row, sb is not empty at this point. For
        // example, "A,B," becomes "A,B" before it is passed on.
        if(fapiaos.size()<=0){
            Toast.makeText(getApplicationContext(),getString(R.string.invoice_the_month_no_consumer_records),Toast.LENGTH_SHORT).show();
        }else {
            if (tatle<50){
                Toast.makeText(InvoiceActivity.this,getString(R.string.invoice_invoicing_fee_must_more_than),Toast.LENGTH_SHORT).show();
            }else {
                String ordString=sb.toString().substring(0,sb.toString().length()-1);
                InvoiceFinishActivity.start(this,mCarNumberMessageItem.getPlateNumber(),ordString);
            }
        }
    }

    private void getData() {
        // The loading dialog is dismissed on every path through onResponse and onFailure.
        dialog=DialogTools.createLoaDialog(this);
        dialog.show();
        fapiaos.clear();
        HashMap<String, String> params = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(InvoiceActivity.this);
        params.put("type",String.valueOf(mTypeInt));
        params.put("licenseNumber", mCarNumberMessageItem.getPlateNumber());
        // The user id comes from the app's shared preferences and falls back to an empty string if
        // it is not stored.
        params.put("userId", sp.getString("user_id", ""));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetRecordsList getRecordsList = retrofit.create(GetRecordsList.class);
        Call<ResponseBody> call = getRecordsList.getRecordsList(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        // A reply with no body goes through onFailure, so it gets the same dialog
                        // dismissal and network notice as a failed call.
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);

                    JSONObject jsonObject = new JSONObject(string);
                    int s = jsonObject.optInt("flag");
                    // A flag of 0 is the server's refusal: its msg is shown both in the empty view
                    // and as a toast.
                    if (s == 0) {
                        dialog.dismiss();
                        mEmpty_View.setVisibility(View.VISIBLE);
                        mTextNotify.setText(jsonObject.optString("msg"));
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        // getJSONArray throws if "data" is missing; the JSONException handler
                        // below then routes the reply to onFailure.
                        JSONArray dataJsonArray =  jsonObject.getJSONArray("data");
                        if (dataJsonArray!=null&&dataJsonArray.length()>0){
                            mEmpty_View.setVisibility(View.GONE);
                            for (int i=0;i<dataJsonArray.length();i++){
                                JSONObject fapiaoJsonObject=dataJsonArray.getJSONObject(i);
                                Fapiao fapiao=new Fapiao();
                                fapiao.orderid=fapiaoJsonObject.optString("orderId");
                                fapiao.licenseNumber=fapiaoJsonObject.optString("licenseNumber");
                                fapiao.parkName=fapiaoJsonObject.optString("parkName");
                                fapiao.recentConsumeAmount=fapiaoJsonObject.optDouble("recentConsumeAmount");
                                fapiao.timeEnd=fapiaoJsonObject.optString("timeEnd");
                                // timeEnd is split three ways with TimeUtils.strcuthours: index 0
                                // gives the year-and-month that judgePosition matches against, 1
                                // the hours, and 2 the week.
                                fapiao.setYearAndMonth(TimeUtils.strcuthours(0,fapiao.timeEnd));
                                fapiao.setHours(TimeUtils.strcuthours(1,fapiao.timeEnd));
                                fapiao.setWeek(TimeUtils.strcuthours(2,fapiao.timeEnd));
                                fapiaos.add(fapiao);
                            }
                            // A new adapter is built on each successful load, bound to the freshly
                            // filled fapiaos; getTatle and judgePosition read its isSelected flags
                            // by the same indexes.
                            activityAdapter=new InvoiceActivityAdapter(InvoiceActivity.this,fapiaos,InvoiceActivity.this);
                            invoice_lv.setAdapter(activityAdapter);
                        }else {
                            mEmpty_View.setVisibility(View.VISIBLE);
                            mTextNotify.setText(R.string.invoice_the_month_no_consumer_records);
                            Toast.makeText(InvoiceActivity.this, getString(R.string.invoice_the_month_no_more_consumer_records), Toast.LENGTH_SHORT).show();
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
                if (mPage == 0) {
                    mEmpty_View.setVisibility(View.VISIBLE);
                    mTextNotify.setText(R.string.invoice_the_month_no_consumer_records);
                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void updata() {
        getTatle();
    }

    private void getTatle(){
        tatle=0.0;
        sb.setLength(0);
        // Stays true only if every row is selected, which keeps the select-all checkbox in step
        // with the list. With no rows it stays true, so the box ends up checked.
        boolean isCheck=true;
        for (int i=0; i< activityAdapter.isSelected.size(); i++) {
            if (activityAdapter.isSelected.get(i)){
                // Index i is used for both isSelected and fapiaos, because the adapter was built
                // from this list.
                tatle+=fapiaos.get(i).recentConsumeAmount;
                sb.append(fapiaos.get(i).getOrderid()).append(",");
            }else {
                isCheck=false;
            }
        }
        String ss = getString(R.string.invoice_invoicing_total, mDf.format(tatle));
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 2, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        total_tv.setText(style);
        invoice_check_box.setChecked(isCheck);
    }

    private int judgePosition(String tempText){
        // Returns the index of the first record whose year-and-month text equals the header text,
        // or 0 when no record matches, so the list then scrolls to the top.
        int position=0;
        for (int i=0; i< activityAdapter.isSelected.size(); i++){
            if (tempText.equals(fapiaos.get(i).getYearAndMonth())) {
                position=i;
                break;
            }
        }
        return position;
    }
}
