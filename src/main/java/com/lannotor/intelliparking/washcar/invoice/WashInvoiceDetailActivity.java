/*
 * Shows one electronic invoice's details: memId and invoiceId arrive in the launching Intent, a
 * signed request fetches the record, and the reply fills the text views. The parsed record is kept
 * in invoiceDetailInfo, which stays null until a reply with flag 1 arrives, and each of the three
 * tap targets checks it before acting. From here the user can open the invoice image in an
 * external viewer, which also closes this screen, or move to the delivery and breakdown screens,
 * which receive fields or ids from this one. initView must run before initData because the request
 * started in initData uses the dialog and views found there.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WashInvoiceDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView search_image_tv;
    private TextView detail_time_tv;

    private TextView invoice_head_tv;
    private TextView invoice_number_tv;
    private TextView invoice_content_tv;
    private TextView invoice_money_tv;
    private TextView invoice_appeal_time_tv;
    private TextView invoice_two_time_tv;
    private RelativeLayout on_click_rl;
    private RelativeLayout mach_click_rl;
    private TextView invoice_number_detail_tv;
    private TextView invoice_mail_tv;

    /**
     * Pattern keeps at least one integer digit and always two decimals, so 12.5 prints as "12.50"
     * and 0.5 as "0.50".
     */
    private DecimalFormat mDf;
    /**
     * Loading dialog, used for the detail request only; the image request in goImage runs without
     * it.
     */
    protected Dialog dialog;

    private String memId;
    private String invoiceId;
    /**
     * Null until the detail request returns flag 1; onClick treats null as details not loaded and
     * refuses all three actions.
     */
    private InvoiceDetailInfo invoiceDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("电子开票详情");

        // Views and the dialog must exist before initData starts the request whose callback writes
        // into them.
        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        memId = intent.getStringExtra("memId");
        invoiceId = intent.getStringExtra("invoiceId");
        mDf = new DecimalFormat("######0.00");
        // Starts an asynchronous request, so onCreate returns before any details arrive.
        goInvoiceDetails();
    }


    private void initView() {
        dialog = DialogTools.createLoaDialog(this);
        search_image_tv = findViewById(R.id.search_image_tv);
        search_image_tv.setOnClickListener(this);
        detail_time_tv = findViewById(R.id.detail_time_tv);
        invoice_head_tv = findViewById(R.id.invoice_head_tv);
        invoice_number_tv = findViewById(R.id.invoice_number_tv);
        invoice_content_tv = findViewById(R.id.invoice_content_tv);
        invoice_money_tv = findViewById(R.id.invoice_money_tv);
        invoice_appeal_time_tv = findViewById(R.id.invoice_appeal_time_tv);
        invoice_two_time_tv = findViewById(R.id.invoice_two_time_tv);
        on_click_rl = findViewById(R.id.on_click_rl);
        on_click_rl.setOnClickListener(this);
        mach_click_rl = findViewById(R.id.mach_click_rl);
        mach_click_rl.setOnClickListener(this);

        invoice_number_detail_tv = findViewById(R.id.invoice_number_detail_tv);
        invoice_mail_tv = findViewById(R.id.invoice_mail_tv);


    }


    /**
     * 开票记录详情
     */
    private void goInvoiceDetails() {
        // Dismissed first thing in both callbacks, before the body is parsed, so a parse error
        // still clears it.
        dialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memId", memId);
        params.put("invoiceId", invoiceId);
        // The map is replaced by whatever getSignStrObject returns, so any key it adds or changes
        // is sent along with memId and invoiceId.
        params = HttpOkUtils.getSignStrObject(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().viewInvoiceDetails(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers this callback on the main thread, which is why the
                // views below are set directly.
                ResponseBody res = response.body();
                dialog.dismiss();
                // A null body, as on a non-2xx status, leaves the screen empty with no message.
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        // Two levels of status: the outer success flag, then data.flag, where only
                        // 1 means the record is present in data.data. If success is false nothing
                        // is shown at all.
                        if (is) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String msg = data.optString("msg");
                            int flag = data.optInt("flag");
                            JSONObject dataJsobject = data.optJSONObject("data");
                            if (flag == 1) {

                                invoiceDetailInfo = new InvoiceDetailInfo();
                                // Amount arrives in hundredths and is divided by 100, so 1250
                                // becomes 12.5 and later prints as "12.50元".
                                invoiceDetailInfo.setAmount(dataJsobject.optDouble("amount") / 100);
                                invoiceDetailInfo.setOrderNum(dataJsobject.optInt("orderNum"));
                                invoiceDetailInfo.setBank(dataJsobject.optString("bank"));
                                invoiceDetailInfo.setBeginTime(dataJsobject.optString("beginTime"));
                                invoiceDetailInfo.setCode(dataJsobject.optString("code"));
                                invoiceDetailInfo.setContact(dataJsobject.optString("contact"));
                                invoiceDetailInfo.setContent(dataJsobject.optString("content"));
                                invoiceDetailInfo.setCreatedTime(dataJsobject.optString("createdTime"));
                                invoiceDetailInfo.setEndTime(dataJsobject.optString("endTime"));
                                invoiceDetailInfo.setInvoiceId(dataJsobject.optString("invoiceId"));
                                invoiceDetailInfo.setMail(dataJsobject.optString("mail"));
                                invoiceDetailInfo.setTaxNum(dataJsobject.optString("taxNum"));
                                invoiceDetailInfo.setNum(dataJsobject.optString("num"));
                                invoiceDetailInfo.setTitle(dataJsobject.optString("title"));

                                detail_time_tv.setText(invoiceDetailInfo.getCreatedTime());//发票详情开票时间
                                invoice_head_tv.setText(invoiceDetailInfo.getTitle());//名称
                                // optString turns a JSON null into the text "null"; comparing with
                                // that literal leaves the view at its layout default instead of
                                // printing it.
                                if (!"null".equals(invoiceDetailInfo.getTaxNum())) {
                                    invoice_number_tv.setText(invoiceDetailInfo.getTaxNum());//纳税人识别号
                                }
                                invoice_content_tv.setText(invoiceDetailInfo.getContent());//内容
                                String ss = mDf.format(invoiceDetailInfo.getAmount()) + "元";
                                SpannableStringBuilder style = new SpannableStringBuilder(ss);
                                // For "12.50元" (length 6) the first span covers indexes 0 to 5,
                                // the digits and point, and the second covers 5 to 6, only the
                                // unit character, each in its own color.
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mine_text_gray)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                invoice_money_tv.setText(style);
                                //开票申请时间
                                invoice_appeal_time_tv.setText(invoiceDetailInfo.getCreatedTime());
                                // 开票时间段
                                invoice_two_time_tv.setText(invoiceDetailInfo.getBeginTime() + " - " + invoiceDetailInfo.getEndTime());
                                // 发票张数
                                invoice_number_detail_tv.setText("1张发票,含" + invoiceDetailInfo.getOrderNum() + "个订单");
                                // 邮箱
                                invoice_mail_tv.setText(invoiceDetailInfo.getMail());
                            } else {
                                // Any flag other than 1 shows the server's msg text.
                                Utils.showToast(WashInvoiceDetailActivity.this, msg);
                            }
                        }
                    } catch (IOException e) {
                        // Read or parse failures are only logged; the screen stays as it was, with
                        // the dialog already gone.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                // Transport failures such as no connection or a timeout show the generic network
                // message from resources.
                Utils.showToast(WashInvoiceDetailActivity.this, getString(R.string.network_notify));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // All three targets depend on invoiceDetailInfo and show the same failure toast when
        // details never loaded.
        switch (v.getId()) {
            case R.id.search_image_tv: // 提取发票图片
                if (invoiceDetailInfo != null) {
                    goImage();
                } else {
                    Utils.showToast(this, "获取详情失败！");
                }

                break;
            case R.id.mach_click_rl: //快递信息
                if (invoiceDetailInfo != null) {
                    // Delivery screen receives only the contact and bank fields from the loaded
                    // record.
                    Intent intent = new Intent(this, MachActivity1.class);
                    intent.putExtra("contact", invoiceDetailInfo.getContact());
                    intent.putExtra("bank", invoiceDetailInfo.getBank());
                    startActivity(intent);
                } else {
                    Utils.showToast(this, "获取详情失败！");
                }

                break;
            case R.id.on_click_rl: //开票明细
                if (invoiceDetailInfo != null) {
                    // Breakdown screen gets the same memId and invoiceId so it can fetch its own
                    // data.
                    Intent intent1 = new Intent(this, WashInvoiceDetail2Activity.class);
                    intent1.putExtra("memId", memId);
                    intent1.putExtra("invoiceId", invoiceId);
                    startActivity(intent1);
                } else {
                    Utils.showToast(this, "获取详情失败！");
                }

                break;
            default:
                break;
        }
    }
    /**
     * Requests the invoice image link using the code and number from the loaded record, then opens
     * it in whatever app handles ACTION_VIEW. Unlike goInvoiceDetails, the parameters go through
     * HttpUtils.getRequestBody1 as a request body rather than the signed map, and no loading
     * dialog is shown.
     */
    private void goImage() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memId", memId);

        params.put("fpdm", invoiceDetailInfo.getCode());
        params.put("fphm", invoiceDetailInfo.getNum());
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().extractInvoiceImage(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        // Reply shape mirrors the detail request: success, then data.flag, with
                        // the link at data.data.url.
                        if (is) {
                            JSONObject dataJsobject = jsonObject.optJSONObject("data");
                            String msg = dataJsobject.optString("msg");
                            int flag = dataJsobject.optInt("flag");
                            if (flag == 1) {
                                String url = dataJsobject.optJSONObject("data").optString("url");
                                // An empty url starts nothing, but the activity still closes below
                                // when flag is 1.
                                if (url != null && !"".equals(url)) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                                // Runs whenever flag is 1, whether or not a viewer was launched,
                                // returning the user to the previous screen.
                                finish();
                            } else {
                                Utils.showToast(WashInvoiceDetailActivity.this, msg);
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
                Utils.showToast(WashInvoiceDetailActivity.this,getString(R.string.network_notify));
            }
        });
    }
}
