/*
 * Collects the details for an electronic invoice covering the orders passed in by Intent, then
 * sends the application. It suggests company names from a tax-number lookup as the user types.
 * onCreate builds the views and reads the amount, order ids and member id. The suggestion popup is
 * only built after the search box has been laid out, because it needs that box's width. Typing
 * calls gotoText, which fills the shared suggestion list, and picking a row fills in the title and
 * tax number. The invoice button checks the input and shows a confirmation popup, whose button
 * calls gotoInvoice; on flag 1 that opens WashInvoiceActivity and finishes.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写发票
 * 纳税代码列表
 */

public class WriteInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private TextView invoice_monty_tv;
    private EditText input_email_et;
    private Button btn_invoice;
    private CheckBox invoice_check_box_my;//我的信息
    private CheckBox invoice_check_box_company;//单位信息
    private EditText input_search_et;
    private TextView invoice_number_tv;
    /**
     * Request code for MachActivity; onActivityResult matches on it to read the returned address
     * and bank details.
     */
    public static final int mach_activity = 1;//请求码
    private TextView mach_message_tv;
    private PopupWindow popupWindow;
    private String memId;
    /**
     * Invoice amount from the "money" extra, or -1 when the extra is missing; it is shown
     * formatted and sent unchanged as jehj.
     */
    private Double jehj;
    private List<String> orderId;
    private String title;
    private String gfnsrsbh;
    private String gfdzdh;
    private String gfyhmczh;
    private String email;
    private PopupWindow buttonPop;
    private ImageView dismiss_pop_iv;
    private TextView pop_invoice_type;
    private TextView pop_invoice_title_tv;
    private LinearLayout shui_LL;//纳税人
    private LinearLayout pop_shui_LL;//纳税人
    private TextView pop_invoice_number_tv;
    private TextView pop_invoice_email_tv;
    private Button pop_btn_invoice;
    private ListView type_lv;
    private List<InvoiceShuiInfo> invoiceShuiInfos;
    private WashWrieInvoiceAdapter adapter;
    /**
     * Set to false just before a suggestion is written into the search box, so the text watcher
     * skips one lookup for that programmatic change and then resets it to true.
     */
    private boolean isShow = true;
    /**
     * Width of the search box after layout; it stays 0 until the global layout callback runs and
     * is used as the suggestion popup width.
     */
    private int editWidth;
    /**
     * Sent as taxType on submission; nothing here changes it from 1.
     */
    private int taxType = 1;
    private DecimalFormat mDf;
    /**
     * The latest suggestion request, kept so that the previous one can be cancelled before each
     * new lookup.
     */
    private Call<ResponseBody> textCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_invoice);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("开具电子发票");
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        jehj = intent.getDoubleExtra("money", -1);
        // Always gives two decimals and at least one integer digit, so 12.5 becomes "12.50" and
        // 0.3 becomes "0.30".
        mDf = new DecimalFormat("######0.00");
        String ss = mDf.format(jehj) + "元";
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // Every character except the last, the "元" suffix, gets the status colour, and the suffix
        // is grey. For "12.50元" (length 6), 0..5 is coloured and 5..6 is grey.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mine_text_gray)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoice_monty_tv.setText(style);
        orderId = intent.getStringArrayListExtra("order");
        memId = intent.getStringExtra("memId");
    }

    private void initView() {
        invoice_monty_tv = (TextView) findViewById(R.id.invoice_monty_tv);
        input_email_et = (EditText) findViewById(R.id.input_email_et);
        btn_invoice = (Button) findViewById(R.id.btn_invoice);
        btn_invoice.setOnClickListener(this);
        shui_LL = (LinearLayout) findViewById(R.id.shui_LL);
        invoice_check_box_my = (CheckBox) findViewById(R.id.invoice_check_box_my);
        invoice_check_box_my.setOnClickListener(this);
        invoice_check_box_company = (CheckBox) findViewById(R.id.invoice_check_box_company);
        invoice_check_box_company.setOnClickListener(this);
        // Company mode is the default, so the tax number row starts visible.
        invoice_check_box_company.setChecked(true);
        invoice_check_box_my.setChecked(false);
        input_search_et = (EditText) findViewById(R.id.input_search_et);
        invoice_number_tv = (TextView) findViewById(R.id.invoice_number_tv);
        mach_message_tv = (TextView) findViewById(R.id.mach_message_tv);
        mach_message_tv.setOnClickListener(this);
        input_search_et.addTextChangedListener(new MyTextWatcher());
        // Before layout the width is 0, so the suggestion popup is built only once the box has
        // been measured. The listener then removes itself so the popup is created exactly once.
        input_search_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                editWidth = input_search_et.getWidth();
                initPopwindom();
                input_search_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        /**
         * pop
         */
        View popView = View.inflate(this, R.layout.write_invoice_popwindow_sure, null);
        // -1 is MATCH_PARENT for both dimensions, so the confirmation popup covers the whole
        // window.
        buttonPop = new PopupWindow(popView, -1, -1);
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
        // Focusable but not dismissed by outside touches, so the confirmation popup closes only
        // through dismiss_pop_iv or a successful submission.
        buttonPop.setOutsideTouchable(false);
        buttonPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparency));
    }

    /**
     * 初始化popwindow
     */
    private void initPopwindom() {
        View view = LayoutInflater.from(this).inflate(R.layout.wash_invoice_pop_window, null);
        type_lv = (ListView) view.findViewById(R.id.type_lv);
        invoiceShuiInfos = new ArrayList<>();
        adapter = new WashWrieInvoiceAdapter(this, invoiceShuiInfos);
        type_lv.setAdapter(adapter);
        type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // setText below fires the text watcher synchronously. With isShow false, the
                    // watcher only resets the flag instead of clearing the tax number and querying
                    // again. The tax number is set afterwards, so it survives.
                    isShow = false;
                    popupWindow.dismiss();
                    input_search_et.setText(invoiceShuiInfos.get(i).getNsrm());
                    invoice_number_tv.setText(invoiceShuiInfos.get(i).getNsrsbh());

            }
        });
        // The last argument makes the popup focusable, but gotoText sets it to non-focusable
        // before each showing so the search box keeps typing focus.
        popupWindow = new PopupWindow(view, editWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_activity_popup_window_bg));
        // Lets the soft keyboard stay active while the popup is up, without resizing or panning
        // the window.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_check_box_company:
                // The two checkboxes act as a radio pair. Clicking the one already checked
                // unchecks it, and the else branch checks it again, so exactly one stays selected.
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
                    // Personal invoices carry no tax number, so the number is cleared and its row
                    // hidden.
                    invoice_number_tv.setText("");
                    shui_LL.setVisibility(View.GONE);
                    invoice_check_box_company.setChecked(false);
                    invoice_check_box_my.setChecked(true);
                } else {
                    invoice_check_box_my.setChecked(true);
                }
                break;
            case R.id.mach_message_tv:
                Intent intent = new Intent(this, MachActivity.class);
                startActivityForResult(intent, mach_activity);
                break;
            case R.id.btn_invoice:
                // These trimmed values are stored in fields that gotoInvoice later sends, so what
                // is submitted is what was entered when this button was pressed.
                title = input_search_et.getText().toString().trim();
                gfnsrsbh = invoice_number_tv.getText().toString().trim();
                email = input_email_et.getText().toString().trim();
                if (invoice_check_box_company.isChecked()) {
                    pop_invoice_type.setText("企业单位");
                    pop_invoice_number_tv.setText(gfnsrsbh);
                    pop_shui_LL.setVisibility(View.VISIBLE);
                    // A company invoice with no tax number stops here with a toast, before the
                    // title and email checks; the popup texts set above stay unshown.
                    if ("".equals(gfnsrsbh)) {
                        Utils.showToast(this, "企业单位税号不能为空");
                        break;
                    }
                }
                if (invoice_check_box_my.isChecked()) {
                    pop_invoice_type.setText("个人/非企业单位");
                    pop_shui_LL.setVisibility(View.GONE);
                }
                // Checks run in order: title first, then email. Only when both pass is the
                // confirmation popup shown, with its texts filled in.
                if (!"".equals(title)) {
                        if (isEmail(email)) {
                            pop_invoice_email_tv.setText(email);
                            pop_invoice_title_tv.setText(title);
                            showButonPop();
                        } else {
                            Utils.showToast(this, "邮箱格式不对");
                        }
                } else {
                    Utils.showToast(this, "发票抬头内容不能为空");
                }
                break;
            case R.id.dismiss_pop_iv:
                buttonPop.dismiss();
                break;
            case R.id.pop_btn_invoice:
                // Sends the application using the values captured when btn_invoice was pressed.
                gotoInvoice();
                break;
        }
    }

    private void showButonPop() {
        // btn_left only supplies the window for the popup; the popup sits at the bottom centre
        // with no offset.
        buttonPop.showAtLocation(btn_left, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 企业单位名称联想
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the box hides the suggestions without a request.
            if ("".equals(editable.toString())) {
                popupWindow.dismiss();
            } else {
                // isShow is false only right after a suggestion was picked, so that single change
                // is skipped and the flag is restored.
                if (isShow) {
                    // Lookups run only in company mode. Any typed change clears the tax number,
                    // because it no longer belongs to a chosen entry.
                    if (invoice_check_box_company.isChecked()) {
                        invoice_number_tv.setText("");
                        gotoText(editable.toString());
                    }
                } else {
                    isShow = true;
                }
            }
        }
    }

    /**
     * 联想接口
     */
    private void gotoText(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyName", name);
        // The signing helper returns a new map that replaces the plain one, and that map is what
        // the request sends.
        params = HttpOkUtils.getSignStrObject(params);
        // Cancelling the earlier lookup keeps its late reply from overwriting results for newer
        // text. If a cancelled call reports failure, it only dismisses the popup, because the
        // toast below is reserved for UnknownHostException.
        if (textCall != null) {
            textCall.cancel();
        }
         textCall = RetrofitManage.getStandardInterface().queryTaxNumber(params);
        textCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            JSONObject infoObjcet = jsonObject.optJSONObject("data");
                            String msg = infoObjcet.optString("msg");
                            int flag = infoObjcet.optInt("flag");
                            // The list is cleared whenever success is true. With flag 1 but a null
                            // or empty array, no rows are added; the adapter is notified of the
                            // clear right away.
                            invoiceShuiInfos.clear();
                            adapter.notifyDataSetChanged();
                            if (flag == 1) {
                                JSONArray jsonArray = infoObjcet.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Made non-focusable before showing, so keystrokes keep going
                                    // to the search box while suggestions are displayed.
                                    popupWindow.setFocusable(false);
                                    // Shifted 10dp left and 1dp up from the search box's
                                    // lower-left corner.
                                    popupWindow.showAsDropDown(input_search_et, Utils.dip2px(WriteInvoiceActivity.this, -10), Utils.dip2px(WriteInvoiceActivity.this, -1));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        InvoiceShuiInfo invoiceShuiInfo = new InvoiceShuiInfo();
                                        // The server field "nsrmc" is stored via setNsrm and is
                                        // what a row click puts into the search box; "nsrsbh"
                                        // becomes the tax number.
                                        invoiceShuiInfo.setNsrm(jsonArray.optJSONObject(i).optString("nsrmc"));
                                        invoiceShuiInfo.setNsrsbh(jsonArray.optJSONObject(i).optString("nsrsbh"));
                                        invoiceShuiInfos.add(invoiceShuiInfo);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any flag other than 1 hides the suggestions and shows the
                                // server's msg.
                                popupWindow.dismiss();
                                Utils.showToast(WriteInvoiceActivity.this,msg);
                            }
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
                // Only unknown-host failures show the network message; other failures just close
                // the popup.
                if (S.contains("java.net.UnknownHostException")) {
                    Utils.showToast(WriteInvoiceActivity.this, getString(R.string.network_notify));
                }
            }
        });
    }

    /**
     * 提交开票请求
     */
    private void gotoInvoice() {
        Map<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        // The whole list of order ids from the "order" extra is sent as one parameter.
        params.put("orderId", orderId);
        params.put("title", title);
        // onClick keeps exactly one box checked, so invoiceType is "2" with a tax number for a
        // company, or "1" with none for a person.
        if (invoice_check_box_company.isChecked()) {
            params.put("gfnsrsbh", gfnsrsbh);
            params.put("invoiceType", "2");
        }
        if (invoice_check_box_my.isChecked()) {
            params.put("invoiceType", "1");
        }
        params.put("gfmc", title);
        // Both stay null unless MachActivity has returned data.
        params.put("gfyhmczh", gfyhmczh);
        params.put("gfdzdh", gfdzdh);
        params.put("jehj", jehj);
        params.put("email", email);
        params.put("taxType", taxType);
        // The map is turned into the request body by HttpUtils.getRequestBody1, while the
        // suggestion lookup sends a signed parameter map instead.
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().applyInvoice(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            JSONObject infoObjcet = jsonObject.optJSONObject("data");
                            String msg = infoObjcet.optString("msg");
                            int flag = infoObjcet.optInt("flag");
                            // Empties the suggestion list without notifying the adapter.
                            invoiceShuiInfos.clear();
                            // On flag 1 the invoice list screen is opened, the confirmation popup
                            // is closed and this screen finishes. Otherwise it just shows msg and
                            // the popup stays open for another try.
                            if (flag == 1) {
                                Utils.showToast(WriteInvoiceActivity.this, msg);
                                Intent intent = new Intent(WriteInvoiceActivity.this, WashInvoiceActivity.class);
                                startActivity(intent);
                                buttonPop.dismiss();
                                finish();
                            } else {
                                Utils.showToast(WriteInvoiceActivity.this,msg);
                            }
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
                // Every failure, including a timeout, shows the same network message here.
                Utils.showToast(WriteInvoiceActivity.this, getString(R.string.network_notify));
            }
        });
    }

    /**
     * 邮箱校验
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9]([\\w\\.-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case mach_activity:
                // data is null when MachActivity returns nothing, and the earlier address and bank
                // values are then kept. resultCode is not checked, so any returned Intent is read.
                if (data != null) {
                    gfdzdh = data.getStringExtra("address");
                    gfyhmczh = data.getStringExtra("email");
                    // Both values are shown joined with no separator, and a missing extra appears
                    // as "null".
                    mach_message_tv.setText(gfdzdh + gfyhmczh);
                }
                break;
        }
    }
}
