/*
 * Composes a post of text and up to nine picked photos and sends it as a multipart form. Photo
 * URIs are kept as strings in paths, which the grid adapter shares. saveTalk reads every photo
 * into memory, builds a local WechatImageMessageEnity, hands it to the application's
 * UpDataTwoListView with code 3, and finishes before the upload returns. The upload callback then
 * passes the same object with code 4 when a talkId came back or 5 otherwise, and shows its toasts
 * on the application context because the activity is already gone.
 */
package com.lannotor.intelliparking.wechart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发帖：文字和最多九张照片。发送时帖子先以“正在发布”放在车友圈列表顶部（type 3），
 * 页面关闭；服务器回复后给它 talkId（type 4），失败则移除（type 5）。
 */
public class WechatWriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    private EditText write_content_et;
    /**
     * Picked photo URIs in pick order; the one at index i is uploaded as part file<i> named
     * photo<i>.jpg.
     */
    private List<String> paths = new ArrayList<>();
    private WechatWritePhoenAdapter adapter;
    /**
     * Source of the poster's id, name and avatar for the local copy of the post.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_write);
        setTitle("发帖");
        btn_right.setText("发布");
        btn_right.setOnClickListener(this);
        sp = new SharedPreferencesUtils().getSharedPreferences(this);
        write_content_et = (EditText) findViewById(R.id.write_content_et);
        findViewById(R.id.add_photo_bt).setOnClickListener(this);
        adapter = new WechatWritePhoenAdapter(this, paths);
        ((GridView) findViewById(R.id.photo_gv)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo_bt:
                // A pick starts only below nine and each pick adds at most one URI, which is how
                // paths stays within nine.
                if (paths.size() >= 9) {
                    Toast.makeText(this, "最多选择9张照片", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
                break;
            case R.id.btn_right:
                String detail = write_content_et.getText().toString().trim();
                // Text made only of spaces trims to empty and is rejected here.
                if ("".equals(detail)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                } else if (detail.length() > 500) {
                    Toast.makeText(this, "字数不能超过500", Toast.LENGTH_LONG).show();
                } else {
                    saveTalk(detail);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a picker that returns no URI, adds nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Only the URI string is kept; the bytes are read at send time, so a URI that can no
            // longer be opened then stops the whole send.
            paths.add(data.getData().toString());
            adapter.notifyDataSetChanged();
        }
    }

    private void saveTalk(String detail) {
        // The keys are read directly rather than through SharedPreferencesUtils constants; a
        // missing id is sent as an empty memId.
        final String memId = sp.getString("wash_user_id", "");
        final WechatImageMessageEnity local = new WechatImageMessageEnity();
        local.setMemId(memId);
        local.setMemName(sp.getString("user_name", ""));
        local.setHeardUrl(sp.getString("head_url", ""));
        local.setDetail(detail);
        // null rather than an empty array when no photo was picked.
        local.setPicUrls(paths.isEmpty() ? null : paths.toArray(new String[0]));
        // HH is the 24-hour field, so 2:05 in the afternoon reads 14:05:00 on the device's clock.
        local.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        local.setIsSupport(2);
        // memId and detail go in first as text parts, then one part per photo.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("memId", memId)
                .addFormDataPart("detail", detail);
        // All photos are read before the list hears of the post or anything is sent; one
        // unreadable photo aborts the send and the screen stays open with the text kept.
        try {
            for (int i = 0; i < paths.size(); i++) {
                builder.addFormDataPart("file" + i, "photo" + i + ".jpg",
                        RequestBody.create(MediaType.parse("image/*"), read(Uri.parse(paths.get(i)))));
            }
        } catch (IOException e) {
            Toast.makeText(this, "照片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is looked up once and captured, so the same one gets code 3 now and code 4
        // or 5 later; with none registered the post is still uploaded.
        final BaseApplication.UpDataTwoListView list = BaseApplication.getInstance().getUpDataTwoListView();
        if (list != null) {
            // Called before enqueue, so the post is already in the list before a 4 or 5 for it can
            // arrive.
            list.upDataTwoListView(3, local);
        }
        RetrofitManage.getStandardInterface().uploadFiles1(builder.build()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays the generic message unless the body parses with success true and a data
                // object.
                String msg = "服务器异常";
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optBoolean("success") && data != null) {
                        msg = data.optString("msg");
                        // Only flag 1 sets talkId; a flag-1 reply without an inner data object
                        // throws here, is caught, and leaves talkId null, so data.msg is shown but
                        // code 5 is sent.
                        if (data.optInt("flag") == 1) {
                            local.setTalkId(data.optJSONObject("data").optString("talkId"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The application context is used because finish has already been called on this
                // activity by the time the reply arrives.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                if (list != null) {
                    // A non-null talkId sends 4; every other outcome, including a parse error,
                    // sends 5 with the same local object.
                    list.upDataTwoListView(local.getTalkId() != null ? 4 : 5, local);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                if (list != null) {
                    list.upDataTwoListView(5, local);
                }
            }
        });
        // Finishes right after enqueueing, so the outcome is reported only through toasts and the
        // list listener.
        finish();
    }

    /**
     * Copies the whole stream into memory; a null stream from the resolver is turned into an
     * IOException so saveTalk's single catch handles it.
     */
    private byte[] read(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no photo: " + uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end; a blocking InputStream returns 0 only for an empty buffer,
        // never for this 8192-byte one, so the loop ends only at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
