/*
 * Lets the user type a charging-pile code and starts a charge for it. The button reads the text
 * field and calls ZhiLianStartRecharge, which builds a parameter map, signs it with
 * SignHelp.getSign plus MD5, and posts it through an asynchronous Retrofit call. The amount comes
 * from the launching Intent's "money" extra: onCreate reads it once and keeps it in the money
 * field. When the reply has flag 1, the returned bill id goes to ChargeProcessActivity and this
 * screen finishes; other outcomes only show a toast.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.zhilianerecharge.rechargeinteface.ZhiLianStartRechargeInteface;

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
 * 手动输入编码充电界面
 */

public class InputCodeRechargeActivity extends BaseActivity {
    private EditText et_input;
    private String code;
    private Button btn_commit;
    /**
     * Amount from the "money" extra, 0 when the extra is absent, and sent unchanged as the money
     * parameter.
     */
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code_recharge);
        ImmersionBar.with(this).statusBarColor(R.color.status_color2).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("输入编码");
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
        initUI();
        // This is read after initUI, but it is used only once the user taps the button, so it is
        // always set before any request is built.
        money = getIntent().getDoubleExtra("money", 0);
    }

    private void initUI() {
        et_input = (EditText) findViewById(R.id.et_input);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed; an empty field yields an empty qr_code.
                code = et_input.getText().toString();
                ZhiLianStartRecharge(code);
            }
        });
    }

    /**
     * 至联开始充电接口
     *
     * @param qr_code 充电桩编码
     */
    public void ZhiLianStartRecharge(String qr_code) {
        Map<String, String> params = new HashMap<>();

        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(InputCodeRechargeActivity.this);

        params.put("userId", sp.getString("user_id", ""));
        params.put("qr_code", qr_code);
        params.put("accessType", "1");
        // Concatenating a double uses Double.toString, so an amount of 20 becomes "20.0" in both
        // the signed string and the request body.
        params.put("money", money + "");
        params.put("tel", sp.getString("telephone", ""));
        params.put("accessKeyId", "YOUR_ACCESS_KEY_ID");
        Log.e("ZhiLianStartRecharge", params.toString());

        // The signature covers every parameter put above. "sign" is added only after hashing, so
        // it never feeds into its own input. The HashMap cast holds because params was created as
        // a HashMap.
        String sign = SignHelp.getSign((HashMap<String, String>) params);
        String md5Sign = MD5Util.getMD5(sign);
        Log.e("ZhiLianStartRecharge", md5Sign);
        params.put("sign", md5Sign);
        RequestBody body = RetrofitUtils.getRequestBodyZhiLian(params);
        Log.e("ZhiLianStartRecharge", body.toString());

        // The base URL comes from the lannotor.server system property and falls back to the
        // literal default. No converter factory is added, so the call relies on Retrofit's
        // built-in ResponseBody handling.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("lannotor.server", "http://203.0.113.10/"))
                .build();
        ZhiLianStartRechargeInteface mZhiLianRechargeInteface = retrofit.create(ZhiLianStartRechargeInteface.class);
        Call<ResponseBody> call = mZhiLianRechargeInteface.ZhiLianStartRecharge(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx reply or an empty body stops here and shows the HTTP status code in a
                // toast.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "网络错误信息:" + response.code(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", string + "");
                    JSONObject json = new JSONObject(string);//总json
                    // getInt throws JSONException when flag is missing or not numeric, which lands
                    // in the parse-error toast below. Flag 1 means the charge was accepted, and
                    // result then holds the bill id.
                    if (json.getInt("flag") == 1) {
                        String billId = json.getString("result");
                        Log.e("CaptureActivity", billId);

                        Intent intent = new Intent(InputCodeRechargeActivity.this, ChargeProcessActivity.class);
                        intent.putExtra(ChargeProcessActivity.CHARGE_BILLID, billId);
                        startActivity(intent);
                        // Finishing removes the code-entry screen from the back stack, so pressing
                        // back from the progress screen does not return here.
                        finish();
                    } else {
                        // optString gives an empty string when msg is absent, so the toast can be
                        // blank.
                        Toast.makeText(InputCodeRechargeActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "网络错误信息:" + e.toString(), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "数据解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "网络错误信息:" + t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
