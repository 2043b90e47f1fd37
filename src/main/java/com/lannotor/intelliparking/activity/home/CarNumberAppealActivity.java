/*
 * Lets the user attach three photos to a licence-plate appeal and upload them together with a set
 * of signed user fields. Tapping one of the three image views stores a slot number in code and
 * opens a bottom dialog that offers the camera or the gallery. onActivityResult turns the chosen
 * picture into a file path and passes it to showImage, which shows a downsampled preview and
 * compresses the file in the background into the shared photos map. The submit button runs upFile,
 * which sends the multipart request only once photos holds three entries. The dialog field is
 * reused in turn for the loading, result and error dialogs.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.service.FileUploadInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 车牌信息申诉页面
 */
public class CarNumberAppealActivity extends BaseActivity implements View.OnClickListener {
    private ImageView driving_iv, car_number_iv, man_number_iv;
    private TextView textView4;
    private Button btn_appeal_complete;
    /**
     * 1行驶证，2车牌，3人物
     */
    private int code = 0;

    //待上传的图片，key为表单字段及文件名
    private Map<String, RequestBody> photos = new HashMap<>();
    private String userId, licenseNumber;

    /**
     * Created lazily by showDialog the first time it is needed, then reused, so all three image
     * views share one picker dialog.
     */
    private Dialog mDiaogRemove;
    private static final int IMAGE = 1;
    public static final int CAMERA_WITH_DATA = 2;
    /**
     * Target file for the camera capture; fileName holds the same path as a string and is what
     * onActivityResult reads back for CAMERA_WITH_DATA, so both must be set before the camera
     * intent starts.
     */
    private File currentFile;
    private String fileName;

    /**
     * Holds whichever dialog is current: first the loading dialog from upFile, then the result
     * dialog that replaces it; showUploadError dismisses whatever this field points to at that
     * moment.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carnumber_appeal_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.carnumber_appeal));

        driving_iv = (ImageView) findViewById(R.id.driving_iv);
        driving_iv.setOnClickListener(this);
        car_number_iv = (ImageView) findViewById(R.id.car_number_iv);
        car_number_iv.setOnClickListener(this);
        man_number_iv = (ImageView) findViewById(R.id.man_number_iv);
        man_number_iv.setOnClickListener(this);
        btn_appeal_complete = (Button) findViewById(R.id.btn_appeal_complete);
        btn_appeal_complete.setOnClickListener(this);
        textView4 = (TextView) findViewById(R.id.textView4);
        // The plate number passed in by the caller fills the placeholder of the hint string and is
        // later sent as licenseNumber in upFile.
        licenseNumber = getIntent().getStringExtra("carNumber");
        String ss = getResources().getString(R.string.carnumber_appeal_hint_notify, licenseNumber);
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // The three colour spans use fixed character offsets: 0 to 1, 13 to length minus 38, and
        // length minus 38 to the end. The middle span stretches with the inserted plate text,
        // while the last span always covers the final 38 characters, so editing the hint resource
        // changes which characters each colour covers.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color2)), 13, ss.length() - 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), ss.length() - 38, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView4.setText(style);
        userId = Utils.getUserId(this);
    }

    /**
     * @Description: 弹出提示框
     */
    private void showDialog() {
        // Builds the dialog only on first use; later taps just show the existing instance again.
        if (mDiaogRemove == null) {
            initShareDialog();
        }
        mDiaogRemove.show();
    }

    /**
     * Builds the bottom sheet with camera, gallery and cancel actions; each action acts only while
     * the dialog is showing, and it dismisses the dialog first.
     */
    private void initShareDialog() {
        mDiaogRemove = new Dialog(this, R.style.dialog_bottom_full);
        mDiaogRemove.setCanceledOnTouchOutside(true);
        mDiaogRemove.setCancelable(true);
        Window window = mDiaogRemove.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.dialog_removeplate_appeal, null);

        view.findViewById(R.id.text_camara).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String dirName = "AppealPhone";
                        File dir = new File(Environment.getExternalStorageDirectory(),
                                dirName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String file = System.currentTimeMillis() + ".jpg";
                        fileName = Environment.getExternalStorageDirectory() + "/"
                                + dir.getName() + "/" + file;
                        currentFile = new File(fileName);

                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(currentFile));
                        startActivityForResult(intent,
                                CAMERA_WITH_DATA);

                    } else {
                        Toast.makeText(CarNumberAppealActivity.this, getString(R.string.carnumber_appeal_not_sdcard),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                }
            }
        });
        view.findViewById(R.id.text_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                    // A gallery pick comes back under request code IMAGE with a content URI, which
                    // onActivityResult resolves to a file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE);
                }
            }
        });

        window.setContentView(view);
        // The sheet spans the full width and is only as tall as its content, pinned to the bottom
        // by the gravity set above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Each image view sets code to its slot (1, 2 or 3) before opening the picker; showImage
        // later reads that slot to choose the view that shows the photo and the form key the
        // compressed file is stored under.
        switch (v.getId()) {
            case R.id.driving_iv:
                code = 1;
                showDialog();
                break;
            case R.id.car_number_iv:
                code = 2;
                showDialog();
                break;
            case R.id.man_number_iv:
                code = 3;
                showDialog();
                break;
            case R.id.btn_appeal_complete:
                upFile();
                break;
        }
    }

    /**
     * 上传图片操作
     */
    private void upFile() {
        // The loading dialog is shown before validation and is dismissed again on the early return
        // below.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();

        //拼接用户数据参数
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("licenseNumber", licenseNumber);
        mapParams.put("userId", userId);
        mapParams.put("appealType", "1");
        //签名处理
        mapParams = HttpOkUtils.getSignStr(mapParams);

        // Requires three entries in photos. Picking again for the same slot with the same
        // extension replaces that slot's earlier entry rather than adding one. A compression still
        // running has not added its entry yet.
        if (photos.size() < 3) {
            Toast.makeText(getApplicationContext(), getString(R.string.carnumber_appeal_please_selecte_picture), Toast
                    .LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        //上传文件的借口
        FileUploadInterface fileUp = retrofit.create(FileUploadInterface.class);
        // Sends the signed fields and the photo parts in one request; the asynchronous callbacks
        // below all work through the dialog field.
        Call<ResponseBody> call = fileUp.uploadFiles(mapParams, photos);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    String string = null;
                    try {
                        string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        String smg = jsonObject.optString("msg");
                        int flag = jsonObject.optInt("flag");
                        dialog.dismiss();
                        // With flag 0 the server message appears in a dialog whose button only
                        // closes it, leaving the user on the page to try again; with any other
                        // flag, confirming the message also closes the activity.
                        if (flag == 0) {
                            dialog = DialogTools.createDialog11(CarNumberAppealActivity.this,
                                    R.drawable.skyblue_editpage_image_remove, smg, getString(R.string
                                            .coupons_information_dialog_determine), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        } else {
                            dialog = DialogTools.createDialog11(CarNumberAppealActivity.this,
                                    R.drawable.skyblue_platform_checked, smg, getString(R.string
                                            .coupons_information_dialog_determine), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            dialog.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showUploadError();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showUploadError();
                    }

                } else {
                    showUploadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showUploadError();
            }
        });
    }

    /**
     * Shared by every failure path, so the dialog field must still refer to the loading dialog
     * when this runs.
     */
    private void showUploadError() {
        dialog.dismiss();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify),
                Toast.LENGTH_LONG).show();
    }

    /**
     * startActivityForResult执行后的回调方法，接收返回的图片，并进行处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is IMAGE, and result code -1 is Activity.RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode为-1才代表成功
        if (requestCode == 1 && resultCode == -1 && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Asks the provider for the DATA column to turn the content URI into a file path; if
            // no path comes back, the slot keeps no photo.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            // A provider may answer with no cursor, or with no row or DATA column.
            if (c == null) return;
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();

            if (imagePath != null) {
                showImage(imagePath);
            }
        }
        // The camera returns no data here because the image went to the EXTRA_OUTPUT file, so the
        // path is taken from the fileName set when the capture started.
        if (requestCode == CAMERA_WITH_DATA && resultCode == -1) {
            String imagePath = fileName;
            showImage(imagePath);
        }
    }

    /**
     * Decodes a preview sized to fit the screen, shows it in the view for the current slot, and
     * starts compressing the original file for upload.
     */
    private void showImage(String imaePath) {
        File file = new File(imaePath);
        //图片解析成Bitmap对象
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating any pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imaePath, opt);
        int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int screenWidth = display.getWidth();
        @SuppressWarnings("deprecation")
        int screenHeight = display.getHeight();
        opt.inSampleSize = 1;
        // The sample size is the integer ratio of the picture's longer side to the matching screen
        // side. For example, a 4000x3000 photo on a 1080-wide screen gives 4000/1080 = 3, which
        // BitmapFactory rounds down to the power of two 2. A picture no larger than the screen
        // keeps 1.
        if (picWidth > picHeight) {
            if (picWidth > screenWidth) opt.inSampleSize = picWidth / screenWidth;
        } else {
            if (picHeight > screenHeight) opt.inSampleSize = picHeight / screenHeight;
        }
        opt.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imaePath, opt);

        if (code == 1) {
            driving_iv.setImageBitmap(bm);
        }
        if (code == 2) {
            car_number_iv.setImageBitmap(bm);
        }
        if (code == 3) {
            man_number_iv.setImageBitmap(bm);
        }
        // The slot is captured now because compression finishes later, and code may change if the
        // user taps another image in the meantime.
        final int slot = code;
        //压缩图片
        Luban.with(this)
                .load(file)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        RequestBody photo = RequestBody.create(MediaType.parse("image/png"), file);
                        String filehou = file.getName();
                        //截取后缀名
                        String fileqie = filehou.substring(filehou.indexOf(".") + 1, filehou.length());

                        if (slot == 1) {
                            photos.put("C\"; filename=\"" + "+phone." + fileqie, photo);
                        }
                        if (slot == 2) {
                            photos.put("D\"; filename=\"" + "+phone." + fileqie, photo);
                        }
                        if (slot == 3) {
                            photos.put("I\"; filename=\"" + "+phone." + fileqie, photo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogUtils.e("" + e);
                    }
                }).launch();    //启动压缩
    }
}
