/*
 * Sends a report on a post and closes when the server accepts it. onClick takes memId and talkId
 * from the launching Intent plus the trimmed reason text, posts them through reportTalk, and reads
 * the raw reply as JSON by hand instead of through a model class. A reply with success true and a
 * data object shows data.msg, and only flag 1 finishes the screen; anything else, including an
 * unreadable body, shows 服务器异常.
 */
package com.lannotor.intelliparking.wechart;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 举报帖子：extras talkId、memId（举报人），填写原因后提交，成功后关闭。
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private EditText report_content_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle("举报");
        report_content_et = (EditText) findViewById(R.id.report_content_et);
        findViewById(R.id.report_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        // Extras missing from the Intent go in as null values; nothing here checks them or the
        // reason text.
        params.put("memId", getIntent().getStringExtra("memId"));
        params.put("talkId", getIntent().getStringExtra("talkId"));
        params.put("detail", report_content_et.getText().toString().trim());
        // A tap while a request is still pending sends another one.
        RetrofitManage.getStandardInterface().reportTalk(HttpUtils.getRequestBody1(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // On an HTTP error status Retrofit gives a null body, which throws here and
                    // lands in the catch as 服务器异常.
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    // optBoolean gives false and optJSONObject gives null when the key is absent,
                    // so a missing field counts as failure.
                    if (!json.optBoolean("success") || data == null) {
                        Toast.makeText(ReportActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(ReportActivity.this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    // optInt gives 0 when flag is absent, so the screen stays open and the reason
                    // can be edited and sent again.
                    if (data.optInt("flag") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ReportActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ReportActivity.this, getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
