/*
 * Runs the user's profile screen, which shows the nickname (or a login entry), the avatar and rows
 * that open other screens. onCreate reads the cached login and profile values from shared
 * preferences, and getNickName and a successful UploadImage write head_url (plus user_name) back
 * before refreshing the views through loadHeadUrl. Tapping the avatar offers the gallery or the
 * camera; both routes first set phonePath to a fixed file on external storage. onActivityResult
 * then shrinks the image with compressBySize, rewrites it to phonePath with saveFile and posts it
 * with UploadImage. Every network call is enqueued through RetrofitManage, and its callback
 * updates the views.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.bill.BillActivity;
import com.lannotor.intelliparking.activity.home.CardVoucherActivity;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.umeng.analytics.MobclickAgent;
import com.wx.ovalimageview.RoundImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for every row in onCreate, so onClick tells the rows apart only
 * by view id.
 */
public class MineActivity extends Activity implements View.OnClickListener{

    RoundImageView iv_circleimage;
    private RelativeLayout tv_private_info_total_account;
    private TextView telephone_tv;  // 昵称（未登录时为登录入口）
    private RelativeLayout tv_private_info_account_security; // 账户安全
    private RelativeLayout tv_private_info_Integral_draw;
    private RelativeLayout tv_private_setting;  // 设置
    private RelativeLayout tv_private_info_invite_friends; // 邀请好友

    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Both default to "" when absent. An empty userId is the not-logged-in test used in onCreate
     * and onClick. memId is the identifier sent as "memId" by getNickName and UploadImage and
     * passed to EditNickNameActivity.
     */
    private String userId,memId;
    private String userName;
    /**
     * Last known avatar URL, mirrored under the "head_url" preference key and replaced by each
     * successful getNickName or UploadImage reply.
     */
    private String headUrl;

    private Dialog threeButtonDialog;
    /**
     * Absolute path of output_image.jpg, set by getImage or takePicture before the picker or
     * camera starts. onActivityResult reads it later as the file to compress and upload, so it
     * must already hold that path when the result arrives.
     */
    private String phonePath;
    /**
     * Passed to the camera as EXTRA_OUTPUT; takePicture builds it as a content URI on API 24 and
     * up and as a file URI below that.
     */
    private Uri imageUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to pick the
     * gallery or camera branch.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PHOTO = 1;
    private RelativeLayout private_info_card;  // 我的卡券
    private RelativeLayout private_info_zhang_dan; // 停车账单
    private FrameLayout message_number_fl;
    private RelativeLayout private_my_car;
    private RelativeLayout about_us;  // 关于我们
    private RelativeLayout setting_feedback;  // 意见反馈


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_private_info);
        iv_circleimage = (RoundImageView)findViewById(R.id.circleimage);
        iv_circleimage.setOnClickListener(this);
        tv_private_info_total_account = (RelativeLayout)findViewById(R.id.private_info_total_account);
        tv_private_info_account_security = (RelativeLayout)findViewById(R.id.private_info_account_security);
        tv_private_info_Integral_draw = (RelativeLayout)findViewById(R.id.private_info_Integral_draw);
        private_info_card = (RelativeLayout)findViewById(R.id.private_info_card);
        private_info_card.setOnClickListener(this);
        tv_private_info_invite_friends = (RelativeLayout)findViewById(R.id.private_info_invite_friends);
        tv_private_setting = (RelativeLayout)findViewById(R.id.private_info_set);
        tv_private_setting.setOnClickListener(this);
        tv_private_info_total_account.setOnClickListener(this);
        tv_private_info_account_security.setOnClickListener(this);
        tv_private_info_Integral_draw.setOnClickListener(this);
        private_info_zhang_dan = (RelativeLayout)findViewById(R.id.private_info_zhang_dan);
        private_info_zhang_dan.setOnClickListener(this);
        about_us = (RelativeLayout)findViewById(R.id.about_us);
        about_us.setOnClickListener(this);

        setting_feedback = (RelativeLayout) findViewById(R.id.setting_feedback);
        setting_feedback.setOnClickListener(this);
        private_my_car = (RelativeLayout) findViewById(R.id.private_my_car);
        private_my_car.setOnClickListener(this);
        tv_private_info_invite_friends.setOnClickListener(this);
        message_number_fl = (FrameLayout)findViewById(R.id.message_number_fl);
        message_number_fl.setOnClickListener(this);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        telephone_tv = (TextView)findViewById(R.id.telephone_tv);
        telephone_tv.setOnClickListener(this);
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(this);
        // Each key defaults to "", so a fresh install shows the login entry and skips the server
        // fetch.
        String pString = sharedPreferences.getString("telephone", "");
        userId = sharedPreferences.getString("user_id","");
        memId = sharedPreferences.getString("wash_user_id","");
        userName = sharedPreferences.getString("user_name","");
        // The nickname is shown only when both telephone and user_id are stored. Example: both set
        // but user_name is "", so getNickName runs and the text is set later in its callback. If
        // either is empty, the label reads "登录" and tapping it leads to login.
        if(!"".equals(pString)){
            if(!"".equals(userId)){
                if("".equals(userName)){
                    getNickName();
                }else{
                    telephone_tv.setText(userName);
                }
            }else{
                telephone_tv.setText("登录");
            }
        }else{
            telephone_tv.setText("登录");
        }
        // A stored URL that fails to load falls back to the launcher icon inside loadHeadUrl.
        headUrl = sharedPreferences.getString("head_url", "");
        loadHeadUrl(headUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is removed after reading, so the nickname is refetched only on the first
        // resume after another screen starts this one with mine="mine", and not on later resumes
        // of the same intent.
        String flag = getIntent().getStringExtra("mine");
        getIntent().removeExtra("mine");
        if("mine".equals(flag)){
            getNickName();
        }

    }

    /**
     * Loads the URL as a Bitmap with every variant kept in the disk cache and no fade animation,
     * then sets it on the round image view. Both a null resource and a failed load show the
     * launcher icon, so the view never keeps a broken image.
     */
    private void loadHeadUrl(String headUrl){
        Glide.with(this).load(headUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource!=null){
                    iv_circleimage.setImageBitmap(resource);
                }else{
                    Bitmap bitmap = BitmapFactory.decodeResource(MineActivity.this.getResources(),R.drawable.ic_launcher);
                    iv_circleimage.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Bitmap resource = BitmapFactory.decodeResource(MineActivity.this.getResources(),R.drawable.ic_launcher);
                iv_circleimage.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case starts another screen, shows a toast, or opens the photo dialog or share
        // sheet. Several rows first log an analytics event under the "myself" category with the
        // row's label.
        switch (v.getId())
        {

            case R.id.private_info_card :{
                Intent home_card_voucher_intent = new Intent(this, CardVoucherActivity.class);
                startActivity(home_card_voucher_intent);
            }
            break;
            case R.id.btn_right :{
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.message_number_fl :{
                // The toast appears and the message screen still opens right after it.
                Toast.makeText(this, getString(R.string.mine_development_hint2), Toast.LENGTH_SHORT).show();
                Intent message = new Intent(this, MessageTypeActivity.class);
                startActivity(message);
            }
            break;
            case R.id.circleimage: {
                // Without a logged-in user the login screen opens and the return skips the photo
                // dialog entirely.
                if("".equals(userId)){
                    // 需要登录
                    Intent intentLogin = new Intent(this, UserLoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                // Refreshes the cached avatar and nickname while the dialog is open.
                getNickName();
                // Kept in a field so the three anonymous listeners can dismiss the same dialog.
                // The buttons lead to getImage, takePicture, or just dismissal.
                threeButtonDialog = DialogTools.createFullScreen3Dialog(this, "相册选择", "手机拍照", "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getImage();
                                threeButtonDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                threeButtonDialog.dismiss();
                                takePicture();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                threeButtonDialog.dismiss();
                            }
                        });
                threeButtonDialog.show();
            }break;
            case R.id.telephone_tv:{
                // The event is logged before the login check, so it is recorded even for users who
                // are sent to log in.
                MobclickAgent.onEvent(this, "myself", "修改昵称");
                if("".equals(userId)){
                    // 需要登录
                    Intent intentLogin = new Intent(this, UserLoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                // 跳转到用户名修改页面
                Intent editName = new Intent(this, EditNickNameActivity.class);
                // memId goes along so the edit screen can name the member whose nickname changes.
                editName.putExtra("memId", memId);
                startActivity(editName);
            }
            break;
            case R.id.private_info_total_account:
            {
                    Intent private_info_total_account_intent = new Intent(this, TotalAccountActivity.class);
                    startActivity(private_info_total_account_intent);
            }
            break;
            case R.id.private_info_zhang_dan:
            {
                Intent zhang = new Intent(this, BillActivity.class);
                startActivity(zhang);
            }
            break;
            case R.id.private_my_car:
            {
                    MobclickAgent.onEvent(this, "myself", "我的爱车");
                Intent home_my_love_car_intent = new Intent(this, MineLoveCarListActivity.class);
                startActivity(home_my_love_car_intent);
            }
            break;
            case R.id.private_info_account_security:
            {
                    MobclickAgent.onEvent(this, "myself", "账户安全");
                Intent private_info_account_security_intent = new Intent(this, AccountSecurityActivity.class);
                startActivity(private_info_account_security_intent);
            }
            break;
            case R.id.private_info_invite_friends:
                MobclickAgent.onEvent(this, "myself", "邀请好友");
                showShare();
                break;
            case R.id.about_us:
            {
                    MobclickAgent.onEvent(this, "myself", "关于我们");
                Intent about_us_intent = new Intent(this, AboutUsActivity.class);
                startActivity(about_us_intent);
            }
            break;
            case R.id.setting_feedback:
            {
                    MobclickAgent.onEvent(this, "myself", "意见反馈");
                Intent setting_feedback_intent = new Intent(this, FeedBackActivity.class);
                // FeedType tells FeedBackActivity which kind of feedback is being sent, here its
                // STOP_TYPE constant.
                setting_feedback_intent.putExtra("FeedType", FeedBackActivity.STOP_TYPE);
                startActivity(setting_feedback_intent);
            }
            break;
            case R.id.private_info_Integral_draw :
            {
                // This row only shows a hint toast and opens nothing.
                Toast.makeText(this, getString(R.string.mine_development_hint), Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.private_info_set :
            {
                MobclickAgent.onEvent(this, "myself", "设置");
                    Intent set_intent = new Intent(this, SettingActivity.class);
                    startActivity(set_intent);
            }
            break;
        }
    }

    /**
     * Builds one OnekeyShare with default title, text, link and image, then opens the platform
     * picker. setSilent(true) and disableSSOWhenAuthorize are set before show. The customize
     * callback below overrides fields per platform just before sharing.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://www.app.example");
        oks.setText(getString(R.string.mine_share_text));
        oks.setUrl("http://www.app.example");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.app.example");

        // imageUrl是图标的网络路径，新浪微博、人人网、QQ空间、
        // 微信的两个平台、Linked-In支持此字段
        oks.setImageUrl("http://f1.sdk.mob.com/web/images/b53/97c/fbb85631018d7608603012e6f5.png");

        oks.setSilent(true);
        oks.setText(getString(R.string.mine_share_text));
        // Matches platform.getName() against fixed names. Only matching platforms get different
        // content; any other platform uses the defaults set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //QQ空间和QQ单独定制分享内容
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setImageUrl("http://f1.sdk.mob.com/web/images/b53/97c/fbb85631018d7608603012e6f5.png");
                    paramsToShare.setText(getString(R.string.mine_share_content));
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setText(getString(R.string.mine_share_content));
                }

                //微信
                if ("Wechat".equals(platform.getName())) {
                    // Share type 4 with the launcher icon as image data and the app link. The
                    // moments branch below sets the share text as the title rather than the body.
                    paramsToShare.setShareType(4);
                    Bitmap bitmap = BitmapFactory.decodeResource(MineActivity.this.getResources(), R.drawable.ic_launcher);
                    paramsToShare.setImageData(bitmap);
                    paramsToShare.setUrl("http://www.app.example");
                    paramsToShare.setText(getString(R.string.mine_share_content));
                }
                //微信朋友圈
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    Bitmap bitmap = BitmapFactory.decodeResource(MineActivity.this.getResources(), R.drawable.ic_launcher);
                    paramsToShare.setImageData(bitmap);
                    paramsToShare.setUrl("http://www.app.example");
                    paramsToShare.setTitle(getString(R.string.mine_share_content));
                }
                //短信
                if ("ShortMessage".equals(platform.getName())) {
                    // The text-message share uses the download text and puts the link in the
                    // address field.
                    paramsToShare.setText(getString(R.string.mine_share_download_content));
                    paramsToShare.setAddress("http://www.app.example");
                    paramsToShare.setTitle(getString(R.string.app_name));
                }
    }
        });
        // The result callbacks only write to the log; the user gets no toast for success, error or
        // cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("", "onComplete ---->  分享成功");
                platform.isClientValid();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("", "onError ---->  分享失败" + throwable.getMessage());
                String msg = throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("", "onError ---->  分享失败");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }




    /**
     * Recreates output_image.jpg as an empty file and records its path, then opens the image
     * picker. The picker does not write into this file; it is only the destination for the
     * compressed copy that onActivityResult saves later. An IOException is only printed, and
     * phonePath is set either way.
     */
    private void getImage(){

        // 创建File对象，用于存储压缩后的图片
        File outputImage = new File(Environment.getExternalStorageDirectory(),"output_image.jpg");
        try
        {
            // Deleting first guarantees createNewFile starts from an empty file, because
            // createNewFile does nothing when the file already exists.
            if(outputImage.exists())
            {
                outputImage.delete();
            }
            outputImage.createNewFile();

        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        phonePath = outputImage.getAbsolutePath();

        // 启动相册程序
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent,SELECT_PHOTO,null);
    }

    /**
     * Prepares the same output_image.jpg as getImage, but here the camera writes the photo
     * straight into it through EXTRA_OUTPUT.
     */
    private void takePicture(){
        // 创建File对象，用于存储拍照后的图片
        File outputImage = new File(Environment.getExternalStorageDirectory(),"output_image.jpg");
        try
        {
            if(outputImage.exists())
            {
                outputImage.delete();
            }
            outputImage.createNewFile();

        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        phonePath = outputImage.getAbsolutePath();
        if(Build.VERSION.SDK_INT>=24)
        {
            Log.e("666", "com.llk.study.activity1.PhotoActivity");
            imageUri = FileProvider.getUriForFile(this, "com.l.study.activity1.PhotoActivity",outputImage);

        }else
        {
            imageUri = Uri.fromFile(outputImage);
        }

        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent,TAKE_PHOTO,null);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, replacing any file at that path. The bitmap is
     * already in memory, so the camera branch can pass the same path it decoded from. A null
     * bitmap makes compress throw, and every caller catches that.
     */
    public static void saveFile(Bitmap bm, String fileName) throws Exception {
        File dirFile = new File(fileName);
        if (dirFile.exists()) {
            dirFile.delete();
        }
        File myCaptureFile = new File(fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    }

    /** 图片的缩放方法
     *
     * @param pathName  图片路径
     * @return 可用的图片
     */
    public static Bitmap compressBySize(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;          // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        // 得到图片的宽，高
        float imgWidth = opts.outWidth;
        float imgHeight = opts.outHeight;

        // 分别计算图片宽度、高度与目标宽度、高度的比例；取大于等于该比例的最小整数；
        int widthRatio = (int) Math.ceil(imgWidth / 300.0F);
        int heightRatio = (int) Math.ceil(imgHeight / 300.0F);

        opts.inSampleSize = 1;
        // The larger ratio wins so that both sides shrink to fit. When the ratios are equal, the
        // else branch takes heightRatio, which is the same value; if neither exceeds 1, the image
        // is decoded at full size.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                opts.inSampleSize = widthRatio;
            } else {
                opts.inSampleSize = heightRatio;
            }
        }
        //设置好缩放比例后，加载图片进内容；
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * 上传图片
     *
     * @param imagePath 待上传图片的路径
     */
    public void UploadImage(String imagePath) {
        // Sends memId as a field map and the file as a multipart part named "file" with a
        // lowercased file name.
        File file = new File(imagePath);
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("memId", memId);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName().toLowerCase(), requestFile);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().avatarUpload(mapParams,body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for non-2xx replies, and those end silently with no
                // toast.
                if (response.body() != null) {
                    try {
                        String string = response.body().string();
                        Log.i("上传图片返回参数:", string);
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(string);
                        boolean success = jsonObject.optBoolean("success");
                        // The reply has two levels: success marks whether the server handled the
                        // call, and data.state marks whether the upload worked. Only when both are
                        // true is the returned url cached under head_url and shown. A missing
                        // "data" object throws JSONException, which is only printed.
                        if (success) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            String msg = object.optString("msg");
                            boolean state = object.optBoolean("state");
                            if (state) {
                                Toast.makeText(MineActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                headUrl = object.optString("url");
                                sharedPreferences.edit().putString("head_url",headUrl).commit();
                                loadHeadUrl(headUrl);
                            } else {
                                Toast.makeText(MineActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(MineActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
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
                // Covers transport failures such as no connection, not rejections from the server.
                Toast.makeText(MineActivity.this, getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data)
    {
        // Both branches require RESULT_OK, so a cancelled picker or camera changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK && data!=null)
        {
            // 从相册获取图片
            Uri selectedImage = data.getData();

            // The projection asks only for the DATA column, which holds the image's file system
            // path for the decode below.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,filePathColumns,null,null,null);
            // A provider may answer with no cursor, or with no row or DATA column; the null path
            // of the latter decodes to no image.
            if (cursor == null) return;
            // cursor.getColumnIndex()返回给定的String类型的值，
            // 也就是MediaStore.Images.Media.DATA这个字段
            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            Bitmap decodeFile = compressBySize(imagePath);
            // saveFile throws when the image could not be decoded, and then nothing is uploaded.
            // The upload is enqueued before the cursor is closed; the path string was already read
            // out of it.
            try {
                saveFile(decodeFile,phonePath);
                UploadImage(phonePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

        // data is not checked here, because with EXTRA_OUTPUT the camera may return a null intent
        // and the photo is already at phonePath. It is shrunk and rewritten in place before
        // upload; a photo that can't be decoded makes saveFile throw and is not uploaded.
        if(requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK)
        {
            // 压缩拍照的图片并上传
            Bitmap decodeFile = compressBySize(phonePath);
            try {
                saveFile(decodeFile,phonePath);
                UploadImage(phonePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts memId and expects a reply with two nested "data" objects. Only when success is true
     * and the inner flag equals 1 are the avatar and nickName cached, the avatar reloaded and the
     * label set. Any other flag leaves the screen as it was. Called from onCreate, from onResume
     * when asked through the extra, and on each avatar tap.
     */
    public void getNickName() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().getNickName(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if(res!=null){
                    try{
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean success = jsonObject.optBoolean("success");
                        if(success){
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            // optInt returns 0 when the key is missing, which counts as a failure
                            // here.
                            int flag = jsonData.optInt("flag");
                            String msg = jsonData.optString("msg");
                            if(flag==1){
                                JSONObject object = jsonData.optJSONObject("data");
                                headUrl = object.optString("avatar");
                                sharedPreferences.edit().putString("head_url",headUrl).commit();
                                loadHeadUrl(headUrl);
                                // optString returns "" for a missing key, so a reply without
                                // nickName stores and shows empty text.
                                String nickName = object.optString("nickName");
                                sharedPreferences.edit().putString("user_name",nickName).commit();
                                telephone_tv.setText(nickName);
                            }
                        }


                    }catch (IOException e){
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike UploadImage, this failure toast uses the long duration.
                Toast.makeText(MineActivity.this, getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
