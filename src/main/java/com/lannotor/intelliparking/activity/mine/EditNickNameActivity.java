/*
 * Screen for changing the user's nickname. onCreate sets up the inherited title bar, reads memId
 * from the intent and fills the field with the name saved under user_name. Tapping save sends
 * memId and the trimmed name to the editNickName service. On success it reopens MainActivity with
 * the extra mine and closes; otherwise it shows a toast.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改昵称（从“我的”页进入，extra memId 为洗车用户id）。保存成功后回到主页的“我的”标签，
 * 带上 extra mine，“我的”页据此重新取昵称。
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_nick_name;
    private String memId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText(getString(R.string.edit_nick_name_save));
        btn_right.setOnClickListener(this);
        setTitle(getString(R.string.edit_nick_name_title));
        memId = getIntent().getStringExtra("memId");
        edit_nick_name = (EditText) findViewById(R.id.edit_nick_name);
        // Prefilled from the stored user_name, or empty if none is saved.
        edit_nick_name.setText(new SharedPreferencesUtils().getSharedPreferences(this).getString("user_name", ""));
    }

    @Override
    public void onClick(View v) {
        String nickName = edit_nick_name.getText().toString().trim();
        // A blank or space-only name stops here with a toast and no request.
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, getString(R.string.edit_nick_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // memId is null when the starting intent carried no such extra.
        params.put("memId", memId);
        params.put("nickName", nickName);
        RequestBody body = HttpUtils.getRequestBody1(params);
        RetrofitManage.getStandardInterface().editNickName(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx reply Retrofit gives a null body, so this throws and lands in
                    // the catch with the network message. A reply without a data object also
                    // counts as a failure.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    // optInt yields 0 for a missing or non-numeric flag, so only an explicit 1
                    // counts as saved.
                    if (data != null && data.optInt("flag") == 1) {
                        Intent intent = new Intent(EditNickNameActivity.this, MainActivity.class);
                        intent.putExtra("mine", "mine");
                        startActivity(intent);
                        finish();
                    } else {
                        // The server's msg is shown as given, and optString turns a missing msg
                        // into an empty toast.
                        Toast.makeText(EditNickNameActivity.this, data == null ? getString(R.string.network_notify)
                                : data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditNickNameActivity.this, getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no reply arrives at all, for example with no network or after a
                // timeout.
                Toast.makeText(EditNickNameActivity.this, getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
