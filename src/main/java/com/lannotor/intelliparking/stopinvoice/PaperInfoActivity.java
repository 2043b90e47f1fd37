/*
 * Collects paper-invoice details (title, tax number, recipient name, address, phone and postcode)
 * for the orders passed in the "orderId" extra. submitBtn reads and checks the fields in order
 * and, only when all of them pass, shows a PopupWindowUtils confirmation dialog. That dialog's
 * submit button runs mOnclickListener, which uses the submitting flag to block repeat taps and
 * then calls submitPaperInfo. submitPaperInfo posts the form through GetPaperInterface; on flag 1
 * it returns RESULT_PAPER to the caller and finishes.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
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

public class PaperInfoActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = PaperInfoActivity.class.getSimpleName();
    private EditText paper_unit, paper_number, paper_name, paper_address, paper_phone, paper_postcode;
    private TextView paper_submit;
    /**
     * Trimmed field values captured by submitBtn and read later by submitPaperInfo, so the request
     * sends what was on screen when the confirmation dialog opened.
     */
    private String lookup, name, address, phone, code, ein;
    private Intent intent;
    private List<StopInvoiceInfo1> stopInvoiceInfo1s;
    private PopupWindowUtils popupWindowUtils;
    /**
     * True while a submit request is pending; mOnclickListener sets it, and both Retrofit
     * callbacks clear it first, whatever the outcome.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperinfo);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true).init();

        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("填写发票信息");
        initView();
    }

    private void initView() {
        paper_unit = (EditText) findViewById(R.id.paper_unit);
        paper_number = (EditText) findViewById(R.id.paper_number);
        paper_name = (EditText) findViewById(R.id.paper_name);
        paper_address = (EditText) findViewById(R.id.paper_address);
        paper_phone = (EditText) findViewById(R.id.paper_phone);
        paper_postcode = (EditText) findViewById(R.id.paper_postcode);
        paper_submit = (TextView) findViewById(R.id.paper_submit);
        paper_submit.setOnClickListener(this);
        intent = getIntent();
        // The extra is expected to hold a serialized List of StopInvoiceInfo1, which
        // submitPaperInfo iterates to build the order id string.
        stopInvoiceInfo1s = (List<StopInvoiceInfo1>)intent.getSerializableExtra("orderId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paper_submit:
                submitBtn();
                break;
        }
    }

    /**
     * 提交
     * */
    private void submitBtn() {
        lookup = paper_unit.getText().toString().trim();
        ein = paper_number.getText().toString().trim();
        name = paper_name.getText().toString().trim();
        address = paper_address.getText().toString().trim();
        phone = paper_phone.getText().toString().trim();
        code = paper_postcode.getText().toString().trim();
        // Checks run in order and stop at the first failure, showing a single toast; the tax
        // number (ein) is never checked and may be empty.
        if (TextUtils.isEmpty(lookup)){
            Toast.makeText(this, "请输入发票抬头!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(name)){
            Toast.makeText(this, "请输入收货人姓名!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(address)){
            Toast.makeText(this, "请输入收货人地址!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
        }else if (!isPhoneNumber(phone)){
            Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入邮政编码!", Toast.LENGTH_SHORT).show();
        }else if (code.length() < 6){
            Toast.makeText(this, "请输入6位数字邮编!", Toast.LENGTH_SHORT).show();
        }else {
            // The dialog only displays the entered values; the request itself starts from the
            // dialog's submit button via mOnclickListener.
            popupWindowUtils = new PopupWindowUtils(this, "纸质发票",
                    lookup, ein, name, address, phone, code,
                    new mOnclickListener());
            popupWindowUtils.show();
        }
    }

    /**
     * 提交数据
     * */
    private void submitPaperInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        // Order ids are joined with a trailing comma, e.g. ids A1 and B2 give "A1,B2,", and an
        // empty list gives an empty string.
        for(StopInvoiceInfo1 stopInvoiceInfo1 : stopInvoiceInfo1s){
            stringBuilder.append(stopInvoiceInfo1.getOrderId()).append(",");
        }
        String order = stringBuilder.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getUserId(this));
        params.put("orderId",order);
        params.put("address",address);
        params.put("postcode",code);
        params.put("tel",phone);
        params.put("recipient",name);
        params.put("name",lookup);
        params.put("ein",ein);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // A new Retrofit instance with no converter is built for each submission, so the reply
        // arrives as a raw ResponseBody and is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetPaperInterface paperInterface = retrofit.create(GetPaperInterface.class);
        Call<ResponseBody> call = paperInterface.getPaper(body);
        Log.e("params", params.toString() + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                submitting = false;
                // When the body is null, e.g. on a non-2xx status, no toast is shown and the
                // activity stays open.
                if (response.body() != null){
                    try {
                        String submitResult = response.body().string();
                        Log.e(TAG, submitResult);
                        JSONObject jsonObject = new JSONObject(submitResult);
                        int flag = jsonObject.getInt("flag");
                        // Only flag 1 counts as success; any other value shows the server's msg
                        // text.
                        if (flag == 1){
                            Utils.showToast(PaperInfoActivity.this,"开票成功!");
                            // The incoming intent is passed back as the result data, so the caller
                            // receives the same extras it sent.
                            setResult(OpenInvoiceActivity.RESULT_PAPER,intent);
                            finish();
                        }else {
                            Toast.makeText(PaperInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(PaperInfoActivity.this, "开票失败,请重试!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PaperInfoActivity.this, "开票失败,请重试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                submitting = false;
                Toast.makeText(PaperInfoActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断输入的手机号码
     * */
    public static boolean isPhoneNumber(String mobiles) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
        // digits. For example, 13812345678 matches through 13[0-9] followed by 12345678, while
        // 12812345678 fails because no 12x prefix is listed.
        Pattern p = Pattern.compile("^(10[0-9]|13[0-9]|14[579]|15[0-35-9]|17[035-8]|18[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    class mOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Taps made while an earlier submission is still pending are ignored, so repeated taps
            // on the dialog's submit button send only one request.
            if (submitting) {
                return;
            }
            submitting = true;
            submitPaperInfo();
        }
    }
}
