/*
 * Collects buyer details for an electronic invoice covering the parking orders passed in through
 * the launching Intent, then submits them. initView builds the form and a full-screen confirm
 * popup. After the title field's first layout, a dropdown sized to its width is created. Typing a
 * title in company mode fires a signed title search whose results fill that dropdown, and choosing
 * a row fills the title and tax code. The invoice button validates the form and opens the confirm
 * popup, whose button calls gotoInvoice. Optional address and bank details come back from
 * StopMachActivity through onActivityResult.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ElectronicBillInterface;
import com.lannotor.intelliparking.service.InvoiceTitleSearchInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.invoice.InvoiceShuiInfo;
import com.lannotor.intelliparking.washcar.invoice.WashWrieInvoiceAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WriteStopInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Total amount read from the "allMoney" extra; it is only displayed here and is not part of
     * the submitted parameters.
     */
    private Double allMoney;
    private LinearLayout current_invoice_detail_ll;
    private LinearLayout shui_LL;
    private TextView invoice_monty_tv;
    private TextView mach_message_tv;
    private EditText input_email_et;
    private Button btn_invoice;
    private CheckBox invoice_check_box_company;
    private CheckBox invoice_check_box_my;
    private EditText input_search_et;
    private PopupWindow buttonPop;
    private List<InvoiceResultInfo.Success> successList;
    private List<InvoiceResultInfo.Error> errorList;
    private Dialog dialog;
    private PopupWindow popupWindow;
    /**
     * Width of input_search_et measured on its first layout; it is used as the dropdown width and
     * stays 0 until that layout has happened.
     */
    private int editWidth;
    private ListView type_lv;
    private List<InvoiceShuiInfo> invoiceShuiInfos;
    private String invoiceType;
    private WashWrieInvoiceAdapter adapter;
    private String userId;
    private DecimalFormat mDf;
    /**
     * Guard for the title watcher: cleared when a dropdown row is picked, so that the programmatic
     * setText does not start another search, and restored to true on that same watcher pass.
     */
    private boolean isShow = true;
    /**
     * Request code for StopMachActivity, matched in onActivityResult.
     */
    public static final int mach_activity = 1;
    private SharedPreferences sp;
    private EditText invoice_number_tv;
    private ImageView dismiss_pop_iv;
    private TextView pop_invoice_type;
    private TextView pop_invoice_title_tv;
    private LinearLayout pop_shui_LL;
    private TextView pop_invoice_number_tv;
    private TextView pop_invoice_email_tv;
    private Button pop_btn_invoice;
    /**
     * Order ids taken from the "ids" extra; gotoInvoice sends them as one comma-joined string.
     */
    private List<String> ids;
    /*
       * 购方地址电话
       * */
    private String buyerAddress;
    /**
     * Optional buyer details returned by StopMachActivity; gotoInvoice adds each one only when it
     * is non-empty.
     */
    private String buyerBankName;
    private String buyerBankAccount;
    private String buyerPhone;

    private String buyerTitle;
    private String buyerTaxcode;
    private String buyerEmail;
    /**
     * Number of optional fields StopMachActivity reports as filled, shown against a fixed total of
     * four.
     */
    private int gfdzdh;
    private List<StopInvoiceInfo1> stopInvoiceInfos1;
    private List<SentStopInvoiceInfo> sentElenments;
    private List<StopInvoiceInfo1> addElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_stop_invoice);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("开具电子发票");
        initView();
        initData();
    }

    private void initData() {
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        Intent intent = getIntent();
        allMoney = intent.getDoubleExtra("allMoney", 0.00);
        userId = intent.getStringExtra("userId");
        // May be null or empty, and then sentElenments stays null; otherwise each record is copied
        // into a SentStopInvoiceInfo carrying method, amount, order, park and end time.
        addElements = (List<StopInvoiceInfo1>) intent.getSerializableExtra("addElement");
        if (addElements != null && addElements.size() > 0){
            sentElenments = new ArrayList<>();
            for (int i = 0;i < addElements.size();i++){
                SentStopInvoiceInfo sentStopInvoiceInfo = new SentStopInvoiceInfo();
                sentStopInvoiceInfo.setConsumeMethod(addElements.get(i).getConsumeMethod());
                // The amount is parsed from its string form, so whatever getRecentConsumeAmount
                // returns must read as a number.
                sentStopInvoiceInfo.setMoney(Double.valueOf(addElements.get(i).getRecentConsumeAmount()+""));
                sentStopInvoiceInfo.setOrderId(addElements.get(i).getOrderId());
                sentStopInvoiceInfo.setParkId(addElements.get(i).getParkId());
                sentStopInvoiceInfo.setTimeEnd(addElements.get(i).getTimeEnd());
                sentElenments.add(sentStopInvoiceInfo);
            }
        }
        // The loop below reads this extra without a null check, so callers must supply "ids"; only
        // each record's id is kept.
        stopInvoiceInfos1 = (List<StopInvoiceInfo1>) intent.getSerializableExtra("ids");
        ids = new ArrayList<>();
        for (int k = 0;k < stopInvoiceInfos1.size();k++){
            ids.add(stopInvoiceInfos1.get(k).getId());
        }
        // List.toString gives "[12, 34]", removing spaces gives "[12,34]" and the substring drops
        // the brackets, leaving "12,34"; gotoInvoice builds the same string for the request.
        String replaceAll = ids.toString().replaceAll(" ", "");
        Log.e("ids",replaceAll.substring(1, replaceAll.toString().length() - 1));
        // Prefills the address saved after the last submission that got a response body.
        input_email_et.setText(sp.getString("user_email", ""));

        // The pattern gives at least one integer digit and exactly two decimals, so 12.5 becomes
        // "12.50" and the label reads "12.50元".
        mDf = new DecimalFormat("######0.00");
        String ss = mDf.format(allMoney) + "元";
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // The span from 0 to length-1 colours the number and the last character, the unit 元, is
        // coloured gray; for "12.50元" that is 0–5 and 5–6.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mine_text_gray)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoice_monty_tv.setText(style);

    }

    private void initView() {
        current_invoice_detail_ll = (LinearLayout) findViewById(R.id.current_invoice_detail_ll);
        current_invoice_detail_ll.setOnClickListener(this);
        invoice_monty_tv = (TextView) findViewById(R.id.invoice_monty_tv);
        input_email_et = (EditText) findViewById(R.id.input_email_et);
        btn_invoice = (Button) findViewById(R.id.btn_invoice);
        btn_invoice.setOnClickListener(this);
        shui_LL = (LinearLayout) findViewById(R.id.shui_LL);
        invoice_check_box_my = (CheckBox) findViewById(R.id.invoice_check_box_my);
        invoice_check_box_my.setOnClickListener(this);
        invoice_check_box_company = (CheckBox) findViewById(R.id.invoice_check_box_company);
        invoice_check_box_company.setOnClickListener(this);
        // Company mode is the default, so the tax code row starts visible and a tax code is
        // required.
        invoice_check_box_company.setChecked(true);
        invoice_check_box_my.setChecked(false);
        input_search_et = (EditText) findViewById(R.id.input_search_et);
        invoice_number_tv = (EditText) findViewById(R.id.invoice_number_tv1);
        mach_message_tv = (TextView) findViewById(R.id.mach_message_tv);
        mach_message_tv.setOnClickListener(this);
        input_search_et.addTextChangedListener(new MyTextWatcher());
        // The field's width is 0 before layout, so the dropdown is built only once the width is
        // known; the listener removes itself and so runs once.
        input_search_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                editWidth = input_search_et.getWidth();
                initPopwindom();
                input_search_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        View popView = View.inflate(WriteStopInvoiceActivity.this, R.layout.write_invoice_popwindow_sure, null);
        // -1 is MATCH_PARENT in both dimensions, so the confirm popup covers the whole window and,
        // being focusable, takes input while shown.
        buttonPop = new PopupWindow(popView, -1, -1, true);

        dismiss_pop_iv = (ImageView) popView.findViewById(R.id.dismiss_pop_iv);
        pop_invoice_type = (TextView) popView.findViewById(R.id.pop_invoice_type);
        pop_invoice_title_tv = (TextView) popView.findViewById(R.id.pop_invoice_title_tv);
        dismiss_pop_iv.setOnClickListener(this);
        pop_shui_LL = (LinearLayout) popView.findViewById(R.id.pop_shui_LL);
        pop_invoice_number_tv = (TextView) popView.findViewById(R.id.pop_invoice_number_tv);
        pop_invoice_email_tv = (TextView) popView.findViewById(R.id.pop_invoice_email_tv);
        pop_btn_invoice = (Button) popView.findViewById(R.id.pop_btn_invoice);
        pop_btn_invoice.setOnClickListener(this);

        buttonPop.setAnimationStyle(R.style.take_photo_anim);
        buttonPop.setFocusable(true);
        buttonPop.setOutsideTouchable(false);
        buttonPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparency));
    }

    /**
     * Builds the search dropdown bound to invoiceShuiInfos; gotoText clears and refills that same
     * list and calls notifyDataSetChanged.
     */
    private void initPopwindom() {
        View view = LayoutInflater.from(this).inflate(R.layout.wash_invoice_pop_window, null);
        type_lv = (ListView) view.findViewById(R.id.type_lv);
        invoiceShuiInfos = new ArrayList<>();
        adapter = new WashWrieInvoiceAdapter(WriteStopInvoiceActivity.this, invoiceShuiInfos);
        type_lv.setAdapter(adapter);
        type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isShow must be cleared before setText, because setText runs afterTextChanged
                // synchronously and would otherwise clear the tax code and search again.
                isShow = false;
                popupWindow.dismiss();
                input_search_et.setText(invoiceShuiInfos.get(position).getNsrm());
                invoice_number_tv.setText(invoiceShuiInfos.get(position).getNsrsbh());
            }
        });
        popupWindow = new PopupWindow(view, editWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        //必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_activity_popup_window_bg));
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable for the title field while the
        // dropdown is open.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 设置SoftInputMode属性
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two boxes work as a radio pair: tapping the checked one re-checks it, so exactly
            // one stays checked. Company shows the tax code row; personal hides it and clears the
            // tax code.
            case R.id.invoice_check_box_company:
                if (invoice_check_box_company.isChecked()) {
                    shui_LL.setVisibility(View.VISIBLE);
                    invoice_check_box_company.setChecked(true);
                    invoice_check_box_my.setChecked(false);
                } else {
                    invoice_check_box_company.setChecked(true);
                }
                break;
            case R.id.invoice_check_box_my:
                if (invoice_check_box_my.isChecked()) {
                    invoice_number_tv.setText("");
                    shui_LL.setVisibility(View.GONE);
                    invoice_check_box_company.setChecked(false);
                    invoice_check_box_my.setChecked(true);
                } else {
                    invoice_check_box_my.setChecked(true);
                }
                break;
            // Opens the optional details screen; its extras are read in onActivityResult.
            case R.id.mach_message_tv:
                Intent intent = new Intent(this, StopMachActivity.class);
                startActivityForResult(intent, mach_activity);
                break;
            // Checks run in this order: tax code, only in company mode; then a non-empty title;
            // then the email pattern. Each failure shows a toast and returns before the confirm
            // popup opens.
            case R.id.btn_invoice:
                buyerTitle = input_search_et.getText().toString().trim();
                buyerTaxcode = invoice_number_tv.getText().toString().trim();
                buyerEmail = input_email_et.getText().toString().trim();
                if (invoice_check_box_company.isChecked()) {
                    pop_invoice_type.setText("企业单位");
                    pop_invoice_number_tv.setText(buyerTaxcode);
                    pop_shui_LL.setVisibility(View.VISIBLE);
                    if ("".equals(buyerTaxcode)) {
                        Utils.showToast(this, "企业单位税号不能为空");
                        return;
                    }
                }
                if (invoice_check_box_my.isChecked()) {
                    pop_invoice_type.setText("个人/非企业单位");
                    pop_shui_LL.setVisibility(View.GONE);
                }
                if (!"".equals(buyerTitle)) {
                    if (isEmail(buyerEmail)) {
                        pop_invoice_email_tv.setText(buyerEmail);
                        pop_invoice_title_tv.setText(buyerTitle);

                        showButonPop();
                    } else {
                        Utils.showToast(this, "邮箱格式不对");
                        return;
                    }
                } else {
                    Utils.showToast(this, "发票抬头内容不能为空");
                    return;
                }

                break;
            // Passes the same consumption records received from the Intent to the detail screen.
            case R.id.current_invoice_detail_ll:
                Intent currentIntent = new Intent(this,CurrentInvoiceActivity.class);
                currentIntent.putExtra("addElement", (Serializable) addElements);
                startActivity(currentIntent);
                break;
            case R.id.dismiss_pop_iv:
                buttonPop.dismiss();
                break;
            // Only the confirm popup's button submits; btn_invoice just validates and previews.
            case R.id.pop_btn_invoice:
                gotoInvoice();
                break;
            default:
                break;
        }
    }

    private void showButonPop() {
        // btn_left supplies the window to attach to; with match-parent size and bottom gravity the
        // popup fills the screen and animates with take_photo_anim.
        buttonPop.showAtLocation(btn_left, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Only afterTextChanged acts; it decides whether a change to the title should start a search.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the title hides the dropdown without searching.
            if ("".equals(s.toString())) {
                popupWindow.dismiss();
            } else {
                if (isShow) {
                    // Searches run only in company mode, and the old tax code is cleared first
                    // because it belonged to the previous title; typing "A" then "AB" sends two
                    // searches and the first is cancelled in gotoText.
                    if (invoice_check_box_company.isChecked()) {
                        invoice_number_tv.setText("");
                        gotoText(s.toString());
                    }

                } else {
                    isShow = true;
                }

            }
        }

    }

    /**
     * Held so that a new search cancels the one in flight and onDestroy can cancel whichever is
     * pending.
     */
    private Call<ResponseBody> textCall;
    private Call<ResponseBody> invoiceCall;

    /**
     * Signs the title with getSing and posts it as buyer_title to the title search service through
     * a Retrofit instance built on each call.
     */
    private void gotoText(String ss) {
        String sing = getSing(ss);
        Map<String, Object> params = new HashMap<>();
        params.put("buyer_title", ss);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.InvoiceTitleUrl)
                .build();
        InvoiceTitleSearchInterface invoiceTitleSearchInterface = retrofit.create(InvoiceTitleSearchInterface.class);
        // Cancelling the previous call keeps a slower, stale response from refilling the dropdown
        // after a newer keystroke.
        if (null != textCall) {
            textCall.cancel();
        }
        textCall = invoiceTitleSearchInterface.search(sing, params);
        textCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // Code 0 means success; the list is emptied first so that the dropdown
                        // shows only the latest result, and an empty or missing "data" array hides
                        // it.
                        if (code == 0) {
                            invoiceShuiInfos.clear();
                            adapter.notifyDataSetChanged();
                            JSONArray list = jsonObject.optJSONArray("data");
                            if (null != list && list.length() > 0) {
                                // Non-focusable so that keyboard focus stays in the title field;
                                // the popup is shown shifted by -10dp horizontally and -1dp
                                // vertically, then filled and refreshed.
                                popupWindow.setFocusable(false);
                                popupWindow.showAsDropDown(input_search_et, Utils.dip2px(WriteStopInvoiceActivity.this, -10), Utils.dip2px(WriteStopInvoiceActivity.this, -1));

                                for (int i = 0; i < list.length(); i++) {
                                    InvoiceShuiInfo invoiceShuiInfo = new InvoiceShuiInfo();
                                    invoiceShuiInfo.setNsrm(list.optJSONObject(i).optString("buyer_title"));
                                    invoiceShuiInfo.setNsrsbh(list.optJSONObject(i).optString("buyer_taxcode"));
                                    invoiceShuiInfos.add(invoiceShuiInfo);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                popupWindow.dismiss();
                            }
                        } else {
                            // A non-zero code hides the dropdown and shows the server's msg text.
                            popupWindow.dismiss();
                            Utils.showToast(WriteStopInvoiceActivity.this, msg);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String S = t.toString();
                popupWindow.dismiss();
                // Only an unknown-host failure produces the network notice; other failures just
                // hide the dropdown.
                if (S.contains("java.net.UnknownHostException")) {
                    Utils.showToast(WriteStopInvoiceActivity.this, getString(R.string.network_notify));
                }
            }
        });
    }

    /**
     * Shows a loading dialog, builds the request parameters and posts them to the electronic bill
     * service with 60-second timeouts. Every early return dismisses the dialog first.
     */
    private void gotoInvoice() {
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("buyerTitle", buyerTitle);
        params.put("buyerEmail", buyerEmail);

        if (invoice_check_box_company.isChecked()) {
            // Company invoices use title type "2" and need a tax code of 15, 18 or 20 characters;
            // a 17-character code stops here with a toast and no request.
            invoiceType = "2";
            int length = buyerTaxcode.length();
            if (length != 15 && length != 18 && length != 20) {
                dialog.dismiss();
                Utils.showToast(this, "税号位数须为15、18或20，请正确填写");
                return;
            }
            params.put("buyerTaxcode", buyerTaxcode);

            params.put("buyerTitleType", invoiceType);
        }

        if (invoice_check_box_my.isChecked()) {
            // Personal invoices use title type "1" and send no tax code.
            invoiceType = "1";
            params.put("buyerTitleType", invoiceType);
        }
        // Null or empty optional details are left out of the parameter map entirely.
        if (!TextUtils.isEmpty(buyerAddress)) {
            params.put("buyerAddress", ""+buyerAddress);
        }
        if (!TextUtils.isEmpty(buyerBankName)) {
            params.put("buyerBankName", ""+buyerBankName);
        }
        if (!TextUtils.isEmpty(buyerBankAccount)) {
            params.put("buyerBankAccount", ""+buyerBankAccount);
        }
        if (!TextUtils.isEmpty(buyerPhone)) {
            params.put("buyerPhone", ""+buyerPhone);
        }
        String replaceAll = ids.toString().replaceAll(" ", "");
        params.put("ids", replaceAll.substring(1, replaceAll.toString().length() - 1));
        RequestBody body = RetrofitUtils.getRequestBodyObject(params);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .build();
        ElectronicBillInterface electronicBillInterface = retrofit.create(ElectronicBillInterface.class);
        Call<ResponseBody> call = electronicBillInterface.electronicBill(body);
        // Stored so that onDestroy can cancel a submission still in flight.
        invoiceCall = call;
        Log.e("gotoInvoice参数:", params.toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog closes on any response; with a null body nothing else happens and the
                // page stays open.
                dialog.dismiss();
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        Log.e("gotoInvoice", string);
                        // The address is saved as soon as the body is read, before the JSON check,
                        // so the next visit prefills it even if parsing fails.
                        sp.edit().putString("user_email", buyerEmail).apply();
                        try {
                            // only continue when the response is valid JSON
                            JSONObject jsonObject = new JSONObject(string);
                            // Only a JSON body leads to the result screen, the broadcast with type
                            // 1 and finish. Otherwise the page stays open and a message is shown.
                            Intent intent = new Intent(WriteStopInvoiceActivity.this, InvoiceResultActivity.class);
                            // The raw response text is passed on unchanged under the "string" key.
                            intent.putExtra("string", string);
                            Intent reciverIntent = new Intent(OpenInvoiceActivity.action);
                            reciverIntent.putExtra("type",1);
                            sendBroadcast(reciverIntent);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(WriteStopInvoiceActivity.this, "开票结果获取失败，请稍后查看");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call cancelled in onDestroy returns here without a toast, since the activity
                // is already going away and its dialog has been dismissed.
                if (call.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                Log.i("gotoInvoice ", "error   " + t.getMessage());
                Utils.showToast(WriteStopInvoiceActivity.this, "服务器错误!");

            }
        });

    }

    /**
     * 判断是否为邮箱地址
     */

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9]([\\w\\.-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    /**
     * Only StopMachActivity's result is handled; a null data Intent leaves earlier values
     * untouched, while a returned Intent overwrites all four fields, with absent extras becoming
     * null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case mach_activity:
                if (data != null) {
                    gfdzdh = data.getIntExtra("complete", 0);
                    mach_message_tv.setText("共4项已填写" + gfdzdh + "项");
                    buyerAddress = data.getStringExtra("buyerAddress");
                    buyerBankName = data.getStringExtra("buyerBankName");
                    buyerBankAccount = data.getStringExtra("buyerBankAccount");
                    buyerPhone = data.getStringExtra("buyerPhone");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != textCall) {
            textCall.cancel();
        }
        if (null != invoiceCall) {
            invoiceCall.cancel();
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * For title "ABC", value is "buyer_title=ABC", which URL-encodes to "buyer_title%3DABC". The
     * key, that value and the secret are joined, hashed with MD5 and uppercased. The one-argument
     * encode uses the platform default charset.
     */
    public String getSing(String qbbh) {
        String appkey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        String value = "buyer_title=" + qbbh;
        value = URLEncoder.encode(value);
        String sign = MD5Util.getMD5(appkey + value + appSecret).toUpperCase();
        return sign;
    }
}
