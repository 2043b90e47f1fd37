/*
 * Lets the user replace their avatar: a dialog offers camera or gallery, and the chosen image goes
 * through the system crop activity at a 1:1 ratio and 170 pixels square. The cropped bitmap is
 * shown at once and written to a local file on a background thread. The next-step button uploads
 * that file with the stored telephone value as username; a JSON reply whose "flag" is true
 * refreshes the cached avatar. Results from the three external activities are routed through
 * onActivityResult by request code. mCurrentFile hands the saved file from the saving thread to
 * the upload click, and stays null until a save succeeds, so an earlier click does nothing.
 */
package com.easemob.chatuidemo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.helper.AvatarImageLoader;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.PreferenceUtils;
import com.lannotor.carstop.utils.ProgressDialogHelper;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class TouxiangSettingActivity extends BaseActivity {
	private static final String tag = "TouxiangSettingActivity";

	private ImageView mAvatarImg;
	private Button mNextStepBtn;

	SharedPreferences sp;

	ProgressDialog mProgressDialog;

	Dialog selectDialog = null;

	/**
	 * Written by SavePicInLocal on a worker thread and read on the UI thread when the next button
	 * is pressed.
	 */
	File mCurrentFile;

	/**
	 * run in sub thread
	 */
	final void SavePicInLocal(Bitmap bitmap) {
		// Compresses the bitmap to PNG bytes in memory, then writes them to one fixed file name
		// under IMAGE_DIR, replacing any earlier save. Any exception is printed and swallowed.
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();
			File xDir = new File(PreferenceUtils.IMAGE_DIR);
			if (!xDir.exists()) {
				xDir.mkdirs();
			}
			file = new File(xDir, "personheadimg.jpg");
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bitmapByte);
			// Assigned only after the write call returns without throwing, so a failed save keeps
			// the previous file reference.
			mCurrentFile = file;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// bos is closed before fos so its buffered bytes are flushed into the file stream
			// before that stream is closed.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void initView() {
		mAvatarImg = (ImageView) findViewById(R.id.ari_avatar);
		mNextStepBtn = (Button) findViewById(R.id.btn_setting_next);
		// The avatar is looked up by the stored telephone value, or by an empty string if none is
		// stored.
		AvatarImageLoader.getInstance().displayAvatar(sp.getString("telephone", ""), mAvatarImg, true);
	}

	private void setListeners() {

		mAvatarImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectAvatarDialog();
			}
		});

		mNextStepBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// upload only when a cropped avatar has been saved
				if (null != mCurrentFile && mCurrentFile.exists()) {
					uploadAvatar(mCurrentFile);

				}

			}
		});

	}

	/**
	 * 保存裁剪的头像
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap is in the "data" extra because startPhotoZoom asks the crop activity for
			// return-data.
			final Bitmap photo = extras.getParcelable("data");
			mAvatarImg.setImageBitmap(photo);
			// The disk write runs off the UI thread, while the image view above is updated
			// immediately.
			new Thread(new Runnable() {

				@Override
				public void run() {
					SavePicInLocal(photo);
				}
			}).start();

		}

	}

	final void showSelectAvatarDialog() {
		View selectView = View.inflate(this, R.layout.dialog_select_avatar, null);

		TextView camera = (TextView) selectView.findViewById(R.id.tv_cemara);
		TextView photo = (TextView) selectView.findViewById(R.id.tv_photos);

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option closes the chooser before starting the external activity, whose
				// result comes back through onActivityResult.
				selectDialog.dismiss();
				takePicture();

			}
		});
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				openAlbum();
			}
		});

		String title = "请选择修改方式";
		selectDialog = DialogUtils.createDialog(this, R.drawable.icon_touxiang_xiugaifangshi, title, selectView);
		selectDialog.show();
	}

	/**
	 * With outputSize 170 the crop activity returns a 170 by 170 bitmap in the result's "data"
	 * extra, delivered under PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传头像
	 * 
	 * @param file
	 */
	final void uploadAvatar(File file) {
		if (!file.exists())
			return;

		ProgressDialogHelper.show(mProgressDialog, "头像上传中..");
		RequestParams params = new RequestParams();
		// The server is told whose avatar this is by the telephone value from preferences.
		params.put("username", sp.getString("telephone", ""));
		try {
			// If the file cannot be opened here, the exception is printed and the request is still
			// sent without the file1 part.
			params.put("file1", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ApiUrls.resolve("http://203.0.113.1:8080/Smallparking/servlet/UploadServlet"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				boolean hasUploaded = false;
				// A 200 reply with flag false, a missing flag or unparsable JSON all count as a
				// failed upload.
				if (statusCode == 200) {
					try {
						JSONObject jo = new JSONObject(new String(responseBody));
						if (jo.getBoolean("flag")) {
							hasUploaded = true;
							AvatarImageLoader.getInstance().refreshAvatar(sp.getString("telephone", ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				ProgressDialogHelper.dismiss(mProgressDialog);

				if (hasUploaded)
					Toast.makeText(TouxiangSettingActivity.this, "上传头像成功", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(TouxiangSettingActivity.this, "上传头像失败", Toast.LENGTH_LONG).show();

				// Every onSuccess outcome closes the screen with RESULT_OK, while onFailure below
				// leaves it open so the user can try again.
				setResult(RESULT_OK);
				finish();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProgressDialogHelper.dismiss(mProgressDialog);
				Toast.makeText(TouxiangSettingActivity.this, "上传头像失败", Toast.LENGTH_LONG).show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The camera returns only a small bitmap in the "data" extra. It is saved as a PNG so the
		// crop activity can be given a file URI.
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (resultCode == RESULT_OK) {

					try {
						Bitmap btmp = (Bitmap) data.getExtras().get("data"); // 得到bitmap图片
						File file = new File("mnt/sdcard/smallpark/D.png");
						file.getParentFile().mkdirs();
						if (!file.exists())
							file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						btmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
						startPhotoZoom(Uri.fromFile(file), 170);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			}
			break;
		case PHOTO_REQUEST_CUT:
			// The crop result is used whenever data is present, whatever the resultCode.
			if (data != null) {
				setPicToView(data);
				break;
			}
			break;
		case PICK_IMAGE_ACTIVITY_REQUEST_CODE:
			// The gallery's content URI goes straight to the crop activity.
			if (resultCode == RESULT_OK && null != data.getData()) {
				startPhotoZoom(data.getData(), 170);

			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touxiang_setting);

		// sp must be set before initView and the upload read it; the progress dialog is created
		// once and reused for every upload.
		sp = PreferenceUtils.getInstance().getPreferences(this);
		mProgressDialog = ProgressDialogHelper.create(this, null, "请等待");
		initView();
		setListeners();

	}

	public void openAlbum() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

	}

	public void takePicture() {
		String state = android.os.Environment.getExternalStorageState();

		// Without mounted external storage the camera is not started and only a log line is
		// written.
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			return;
		}
		Log.e(tag, "请确认已经插入SD卡");
	}

	/**
	 * These codes tell apart the results of capture, gallery pick and crop in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int PHOTO_REQUEST_CUT = 300;

}
