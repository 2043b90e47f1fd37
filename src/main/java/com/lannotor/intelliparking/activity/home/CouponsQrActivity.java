/*
 * Shows a QR code for a coupon and regenerates it on a timer while the screen is visible. Intent
 * extras carry the coupon fields; initView sizes the image to 80% of the shorter screen side and
 * picks a hint text from qr_type. Each onResume calls Loading, which asks the server for the
 * current and expiry times. On success, createQr builds an encrypted payload and URL into
 * qrInformation, qr_code renders it, and runnable is posted to call Loading again after
 * livebletime minutes. A failed request retries after one second, and onPause removes the pending
 * runnable and cancels the in-flight call, which ends the cycle.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ServerTimeInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Encry_AES;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 卡券二维码
 */

public class CouponsQrActivity extends BaseActivity {
    private static String AES_ENCRY = "AES_KEY_PLACEHLD";// 默认的密码
    /**
     * Holds the payload last encrypted by createQr; it is static and is read only when building
     * qrInformation.
     */
    private static String AES;
    private ImageView iv_couponsqr;
    private Bitmap bm;
    private String freeTime, freeMoney, subType, typeRelationId;// subType：卡券类型
    private String livebletime, companyId, parkId, qr_type, prompt, qrInformation;
    private TextView text_nowtime, text_outtime, text_prompt, mTextType;
    private SimpleDateFormat sdf;
    /**
     * Millisecond timestamps parsed from the server response; createQr needs both set, and it runs
     * only after Loading has parsed them.
     */
    private Long time, outtime;
    /**
     * Side length in pixels of the square QR image view.
     */
    private int imageViewBg;
    //弹出加载数据对话框
    protected Dialog dialog;
    /**
     * Most recently enqueued request, kept so onPause can cancel it and stop the callback from
     * rescheduling.
     */
    private Call<ResponseBody> currentCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsqr);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.coupons_qrcode));
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTextType= (TextView) findViewById(R.id.text_type);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Example: a 1080 x 1920 portrait screen gives 0.8 * 1080 = 864 px for each side.
        if (height > width) {
            imageViewBg = (int) (width * 0.8);
        } else {
            imageViewBg = (int) (height * 0.8);
        }
        Intent intent = getIntent();
        dialog = DialogTools.createLoaDialog(this);
        livebletime = intent.getStringExtra("livebletime");
        companyId = intent.getStringExtra("companyId");
        parkId = intent.getStringExtra("parkId");
        qr_type = intent.getStringExtra("qr_type");
        freeTime = intent.getStringExtra("freeTime");
        freeMoney = intent.getStringExtra("freeMoney");
        subType = intent.getStringExtra("subType");
        typeRelationId = intent.getStringExtra("typeRelationId");
        text_nowtime = (TextView) findViewById(R.id.text_nowtime);
        text_outtime = (TextView) findViewById(R.id.text_outtime);
        text_prompt = (TextView) findViewById(R.id.text_freeTime);
        iv_couponsqr = (ImageView) findViewById(R.id.iv_couponsqr);
        //设置二维码大小
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_couponsqr.getLayoutParams();
        linearParams.width = imageViewBg;
        linearParams.height = imageViewBg;
        String strhint = null;
        // Requires the qr_type extra to be present. A value other than the four listed leaves
        // strhint null, so the type text is set to null and shows nothing.
        if (qr_type.equals("time")) {
            strhint = getString(R.string.coupsons_qrcode_qr_code_time);
        } else if (qr_type.equals("money")) {
            strhint = getString(R.string.coupsons_qrcode_qr_code_money);
        } else if (qr_type.equals("all")) {
            strhint = getString(R.string.coupsons_qrcode_qr_code_all);
        } else if (qr_type.equals("maxlimit")) {
            strhint = getString(R.string.coupsons_qrcode_qr_code_maxtime);
        }
        mTextType.setText(strhint);
    }

    /**
     * 生成二维码
     *
     * @param content 　content：二维码内容
     * @param format  　format：二维码格式
     * @return 二维码图片，生成失败时为null
     */
    private Bitmap qr_code(String content, BarcodeFormat format) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        Bitmap bitmap = null;
        try {
            // ZXing is asked for a 400 x 400 matrix, and the loops use the returned dimensions.
            // The UTF-8 hint lets non-ASCII content encode.
            BitMatrix matrix = writer.encode(content, format, 400, 400, hst);//生成二维码矩阵信息
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // New int array entries are 0, which in ARGB_8888 is fully transparent, so only dark
            // modules become opaque black and light areas show whatever is behind the image.
            int[] pixels = new int[width * height];// 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            for (int y = 0; y < height; y++) {// 从行开始迭代矩阵
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index, matching the stride of width passed to setPixels.
                        pixels[y * width + x] = 0xff000000;// 记录黑块信息
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // On an encoding failure the method returns null, and Loading then sets a null bitmap,
            // which leaves the image empty.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Built as a field on the main thread, so posted runnables run on the UI thread. The runnable
     * re-enters Loading, catching and printing anything it throws.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                Loading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 生成二维码
     */
    private void createQr() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date d1 = new Date(time);
            Date d2 = new Date(outtime);
            String d1Str = formatter.format(d1);
            String d2Str = formatter.format(d2);
            // Each type encrypts its own comma-separated key=value list with the fixed key and
            // sets the prompt shown under the code. Time and money add a coloured unit suffix; all
            // shows plain text.
            if (qr_type.equals("time")) {
                AES = Encry_AES.encrypt(AES_ENCRY, "parkId=" + parkId + ",companyId=" + companyId + ",freeTime=" + freeTime+ ",subType=" + subType + ",typeRelationId=" + typeRelationId+ ",freeMoney=" + freeMoney);
                prompt = (freeTime + getString(R.string.coupons_qrcode_hours));
                setTextColor(getString(R.string.coupons_qrcode_hours));
            } else if (qr_type.equals("money")) {
                AES = Encry_AES.encrypt(AES_ENCRY, "parkId=" + parkId + ",companyId=" + companyId + ",freeMoney=" + freeMoney + ",subType=" + subType + ",typeRelationId=" + typeRelationId);
                prompt = (freeMoney + getString(R.string.coupons_qrcode_yuan));
                setTextColor(getString(R.string.coupons_qrcode_yuan));
            } else if (qr_type.equals("all")) {
                AES = Encry_AES.encrypt(AES_ENCRY, "parkId=" + parkId + ",companyId=" + companyId + ",subType=" + subType + ",typeRelationId=" + typeRelationId);
                prompt = getString(R.string.coupons_qrcode_all_money);
                text_prompt.setText(prompt);
            }
            if ("203.0.113.26".equals("203.0.113.26")) {
                // The URL carries the encrypted payload (p), the server's current time in
                // milliseconds (c), the lifetime (tl), the type and the app-wide code.
                qrInformation = "http://www.coupon-host.example/couponWeb.html?p=" + AES + "&c=" + d1.getTime() + "&tl=" + livebletime + "&type=" + qr_type + "&code=" + BaseApplication.code;
            } else {
                qrInformation = "http://203.0.113.26/couponWeb.html?p=" + AES + "&c=" + d1.getTime() + "&tl=" + livebletime + "&type=" + qr_type + "&code=" + BaseApplication.code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置textView颜色
     *
     * @param tempStr 以黑色显示的结尾文字
     */
    private void setTextColor(String tempStr) {
        // Requires prompt to end with tempStr. Example: prompt "5 hours" (7 chars) with tempStr "
        // hours" (6 chars) colours [1,7) black and [0,1) red, so only the amount is red.
        SpannableStringBuilder style = new SpannableStringBuilder(prompt);
        style.setSpan(new ForegroundColorSpan(Color.BLACK), prompt.length() - tempStr.length(), prompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, prompt.length() - tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_prompt.setText(style);
    }

    /**
     * One refresh cycle: fetch the server times, rebuild and show the code, then schedule the next
     * cycle. Only livebletime is sent.
     */
    private void Loading() {
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("livebletime", livebletime);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        ServerTimeInterface serverTimeInterface = retrofit.create(ServerTimeInterface.class);
        Call<ResponseBody> call = serverTimeInterface.serverTime(body);
        currentCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String responseString = responseBody.string();
                    Log.e("RegisterActivityTrue", "" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int flag = jsonObject.optInt("flag");
                    // On a server-reported failure nothing is rescheduled, so refreshing stops
                    // until the next onResume.
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Utils.showToast(getApplicationContext(), getString(R.string.coupsons_qrcode_fresh_success));
                        // A missing field throws JSONException, which reaches onFailure and
                        // retries after one second.
                        time = Long.parseLong(jsonObject.getString("nowtime"));
                        outtime = Long.parseLong(jsonObject.getString("outtime"));
                        text_nowtime.setText(sdf.format(time));
                        text_outtime.setText(sdf.format(outtime));
                        createQr();
                        bm = qr_code(qrInformation, BarcodeFormat.QR_CODE);
                        iv_couponsqr.setImageBitmap(bm);
                        // livebletime is in minutes; for example "5" gives 5 * 60 * 1000 = 300000
                        // ms until the next refresh.
                        handler.postDelayed(runnable, Integer.valueOf(livebletime) * 60 * 1000);// 设置二维码刷新时间，单位为毫秒
                        dialog.dismiss();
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
                // Calls cancelled by onPause return here without rescheduling, so no refresh runs
                // after the screen is left.
                if (call.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                handler.postDelayed(runnable, 1000);// 刷新失败后1秒钟尝试重新获取二维码
                Utils.showToast(getApplicationContext(), getString(R.string.coupsons_qrcode_fresh_failed_try_again));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new cycle each time the screen becomes visible, including right after onCreate.
        Loading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable and cancelling the call are both needed: either one alone could
        // still post or run another Loading.
        handler.removeCallbacks(runnable);
        if (currentCall != null) {
            currentCall.cancel();
        }
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any callbacks or messages still queued on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
