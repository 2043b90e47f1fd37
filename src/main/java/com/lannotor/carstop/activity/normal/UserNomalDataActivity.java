/*
 * Shows the signed-in user's profile fields from SharedPreferences and lets the user edit them or
 * replace the avatar. initialize stores the preferences and then runs initViews, loadAvatar and
 * setClickListeners in that order, because loadAvatar writes into headImage, which initViews looks
 * up. Field edits open UpdateActivity with request code 100 and are applied in onActivityResult
 * when it returns result code 400. A new avatar comes from the camera (code 100) or the gallery
 * (200), goes through a crop screen (300), is shown at once, and is then saved to
 * personheadimg.jpg and uploaded on a background thread.
 */
package com.lannotor.carstop.activity.normal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.qcode.QRcodeActivity;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.NetworkClient;
import com.lannotor.carstop.net.RequestParams;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.PreferenceUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UserNomalDataActivity extends BaseActivity {

	private TextView nicknameText;
	private TextView ageText;
	private TextView sexText;
	private TextView carNumText;
	private TextView emailText;
	private TextView carJmText;
	private TextView addressText;
	private TextView liveAddressText;
	ImageView headImage;
	/**
	 * Holds only the downloaded avatar, so that onDestroyExtra can recycle it.
	 */
	Bitmap avatarBitmap;
	Dialog editDialog = null;

	private SharedPreferences preferences;

	@Override
	protected void initialize(SharedPreferences sharedPreferences,
			android.support.v4.app.FragmentManager supportFragmentManager, Bundle savedInstanceState) {
		this.preferences = sharedPreferences;
		setContentView(R.layout.activity_user_nomal_data);
		initViews();
		loadAvatar();
		setClickListeners();

	}

	private void initViews() {
		headImage = (ImageView) findViewById(R.id.normal_data_head_image);
		nicknameText = (TextView) findViewById(R.id.nomal_data_nick_name);
		// Most profile keys are per user: the stored user_name is prefixed to the field key, so
		// user_name "u1" reads "u1nincheng". A missing value gives "" and an empty label.
		String nickName = preferences.getString(preferences.getString("user_name", "") + "nincheng", "");
		nicknameText.setText(nickName);

		ageText = (TextView) findViewById(R.id.nomal_data_age);
		String age = preferences.getString(preferences.getString("user_name", "") + "age", "");
		ageText.setText(age);

		carNumText = (TextView) findViewById(R.id.nomal_data_car_number);
		// Unlike the nickname, carNum, sex and carJm are read from keys that carry no user_name
		// prefix.
		String carNum = preferences.getString("carNum", "");
		carNumText.setText(carNum);

		emailText = (TextView) findViewById(R.id.nomal_data_email);
		String email = preferences.getString(preferences.getString("user_name", "") + "email", "");
		emailText.setText(email);

		addressText = (TextView) findViewById(R.id.nomal_data_address);
		String address = preferences.getString(preferences.getString("user_name", "") + "address", "");
		addressText.setText(address);

		sexText = (TextView) findViewById(R.id.nomal_data_sex);
		String sex = preferences.getString("sex", "");
		sexText.setText(sex);

		liveAddressText = (TextView) findViewById(R.id.nomal_data_live_place);
		String livePlaceText = preferences.getString(preferences.getString("user_name", "") + "addre", "");
		liveAddressText.setText(livePlaceText);

		carJmText = (TextView) findViewById(R.id.nomal_data_car_jimi);
		String carJmText2 = preferences.getString("carJm", "");
		carJmText.setText(carJmText2);

	}

	private void loadAvatar() {
		System.out.println("头像开始下载.....");
		NetworkClient client = new NetworkClient();
		System.out.println("url=" + ApiUrls.avatarUrl
				+ preferences.getString("user_name", ""));
		// Same file that saveAndUploadAvatar writes, so a download overwrites the local copy of
		// the user's own upload.
		File file = new File(PreferenceUtils.savePath, "personheadimg.jpg");
		// Placeholder stays until AvatarDownloadCallback replaces it.
		headImage.setImageResource(R.drawable.head_download);
		// Avatar URL is avatarUrl + user_name + ".jpg", for example avatarUrl + "u1.jpg".
		client.download(ApiUrls.avatarUrl
				+ preferences.getString("user_name", "") + ".jpg",
				file.getAbsolutePath(), new AvatarDownloadCallback(this, file));

	}

	private void setClickListeners() {
		// buttonIds is filled by its field initializer at construction, before initialize runs, so
		// the array is ready here. Every id in it must exist in this layout, because the
		// findViewById result is used directly.
		for (int i = 0; i < buttonIds.length; i++) {
			findViewById(buttonIds[i]).setOnClickListener(this);
		}
	}

	/**
	 * mActivity is cast to UserNomalDataActivity in onCallback, so this callback must only be
	 * given that activity.
	 */
	private static class AvatarDownloadCallback extends
			DownloadTextCallback<BaseActivity> {

		private File avatarFile;

		public AvatarDownloadCallback(BaseActivity activity, File avatarFile) {
			super(activity);
			this.avatarFile = avatarFile;
		}

		@Override
		protected void onCallback(boolean success, String message) {
			// On success the downloaded file is decoded and also kept in avatarBitmap so
			// onDestroyExtra can recycle it.
			if (success) {
				Log.i(message, avatarFile.getAbsolutePath());
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFile
						.getAbsolutePath());

				((UserNomalDataActivity) mActivity).headImage
						.setImageBitmap(bitmap);
				((UserNomalDataActivity) mActivity).avatarBitmap = bitmap;
				System.out.println("头像下载成功.....");
			} else {
				System.out.println("头像下载失败.....");
				// On failure the default head image replaces the placeholder only if external
				// storage is mounted; otherwise the download placeholder stays.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					((UserNomalDataActivity) mActivity).headImage
							.setImageResource(R.drawable.head);
				} else {
					System.out.println("系统正忙，请耐心等待");
				}
			}
		}

	}

	/**
	 * Encodes username, car number and two fixed fields as JSON and passes the string to
	 * QRcodeActivity as "qr_str"; a JSON error is only printed.
	 */
	private void showQrCode(String carNum) {
		try {
			JSONObject object = new JSONObject();
			object.put("username",
					preferences.getString("user_name", ""));
			object.put("cardnumber", carNum);
			object.put("small", "smallpark");
			object.put("system", "android");
			String str = object.toString();
			Intent qr = new Intent(this, QRcodeActivity.class);
			qr.putExtra("qr_str", str);
			startActivity(qr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showEditDialog() {
		final View dialogView = View.inflate(this,
				R.layout.dialogview_update_head_image, null);
		TextView takePhoto = (TextView) dialogView
				.findViewById(R.id.update_head_many_Method_paizhao_textView);
		TextView takePic = (TextView) dialogView
				.findViewById(R.id.update_head_many_Method_xiangce_textView);

		// editDialog is referenced inside both listeners; it is assigned by showCustomDialog below
		// before the dialog is shown, so it is set by the time either option is tapped.
		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				registerConnectionReceiver();
			}
		});
		takePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				pickImage();
			}
		});
		editDialog = DialogUtils.showCustomDialog(this,
				R.drawable.actionsheet_bottom_normal, "请选择修改方式",
				dialogView);
		editDialog.show();
	}

	Dialog loadingDialog5;

	@Override
	protected void handleClick(View v) {
		// One UpdateActivity intent serves every field row. The "update" value each case puts in
		// is the same key onActivityResult matches to pick the label to refresh.
		Intent iu = new Intent(this, UpdateActivity.class);
		switch (v.getId()) {
		case R.id.nomal_data_login_success_qrcode:
			Intent qr = new Intent(this, QRcodeActivity.class);
			// The payload is a hand-built object literal, not JSON from JSONObject; for user_name
			// "u1" it is {username:"u1",nincheng:"decod"}.
			qr.putExtra("qr_str", "{username:\""
					+ preferences.getString("user_name", "")
					+ "\",nincheng:\"" + "decod" + "\"}");
			qr.putExtra("qr_str_title", "二维码资料");
			qr.putExtra("qr_str_desc", "         这是您的二维码名片哦！");
			startActivity(qr);
			break;
		case R.id.nomal_data_nick_name_rl:
			iu.putExtra("update", "nincheng");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_age_rl:
			iu.putExtra("update", "age");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_sex_rl:
			iu.putExtra("update", "sex");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_car_number_rl:
			iu.putExtra("update", "carNum");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_car_jimi_rl:
			iu.putExtra("update", "carJm");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_email_rl:
			iu.putExtra("update", "email");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_address_rl:
			iu.putExtra("update", "address");
			startActivityForResult(iu, 100);
			break;
		case R.id.nomal_data_live_place_rl:
			iu.putExtra("update", "addre");
			startActivityForResult(iu, 100);
			break;
		case R.id.user_data_edit_head_image:
			showEditDialog();
			break;
		}

	}

	@Override
	protected void onDestroyExtra() {
		// The isRecycled check avoids recycling twice, and nulling the field stops later use of
		// the freed pixels.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
			System.gc();
		}

		super.onDestroyExtra();

	}

	/**
	 * The rows that respond to clicks; adding a row needs its id here and a matching case in
	 * handleClick.
	 */
	public int[] buttonIds = {
			R.id.user_data_edit_head_image,
			R.id.nomal_data_nick_name_rl,
			R.id.nomal_data_login_success_qrcode,
			R.id.nomal_data_age_rl,
			R.id.nomal_data_car_number_rl,
			R.id.nomal_data_email_rl,
			R.id.nomal_data_address_rl,
			R.id.nomal_data_sex_rl,
			R.id.nomal_data_live_place_rl,
			R.id.nomal_data_car_jimi_rl, };

	/**
	 * Starts the camera with request code 100 only when external storage is mounted; otherwise it
	 * only logs, and no result arrives.
	 */
	public void registerConnectionReceiver() {
		// 首先判断系统是否安装好了SD卡
		String state = Environment.getExternalStorageState(); // 拿到sdcard是否可用的状态码
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 100);
		} else {
			Log.e("UserNomalDataActivity", "请确认已经插入SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { // 判断请求码，是哪一个类型
		case 100:
			// 拍照后的处理
			// requestCode 是我们请求的时候传递过去的，resultCode 是返回的结果
			try {
				// Request code 100 is shared with UpdateActivity, so the camera branch acts only
				// on RESULT_OK, and edit results (400) fall through to the check further down.
				if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
					// 如果结果是OK

					// 返回的数据被封装到了data里面，需要从中将其取出来(是Bitmap类型的)
					Bundle extras = data.getExtras();

					// A camera capture without an output file returns a small thumbnail Bitmap in
					// the "data" extra.
					Bitmap photo = (Bitmap) extras.get("data");

					// The thumbnail is written to a file because cropImage needs a Uri to hand to
					// the crop screen.
					File myFile = new File("mnt/sdcard/smallpark/D.png"); // 文件
					myFile.getParentFile().mkdirs();
					if (!myFile.exists())
						myFile.createNewFile();
					FileOutputStream fOut = new FileOutputStream(myFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.close();
					Uri photoUri = Uri.fromFile(myFile);
					// Both camera and gallery images are cropped to a 170-pixel square.
					cropImage(photoUri, 170);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A gallery pick returns a content Uri, which goes to the crop screen without being
		// written to a file.
		case 200:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri, 170);
				}
			}
			break;
		case 300:
			// The crop result is checked only for a non-null Intent, not for its result code.
			if (data != null) {
				loadCroppedBitmap(data);
			}
			break;
		}

		// Edit results: for example, UpdateActivity returning 400 with update "age" and info "30"
		// sets the age label to "30". An "update" value that matches no key is ignored.
		if (requestCode == 100) {
			if (resultCode == 400) {
				String info = data.getStringExtra("info");
				String update = data.getStringExtra("update");
				if (update.equals("nincheng")) {
					((TextView) findViewById(R.id.nomal_data_nick_name))
							.setText(info);
				} else if (update.equals("age")) {
					((TextView) findViewById(R.id.nomal_data_age))
							.setText(info);
				} else if (update.equals("carNum")) {
					((TextView) findViewById(R.id.nomal_data_car_number))
							.setText(info);
				} else if (update.equals("email")) {
					((TextView) findViewById(R.id.nomal_data_email))
							.setText(info);
				} else if (update.equals("address")) {
					((TextView) findViewById(R.id.nomal_data_address))
							.setText(info);
				} else if (update.equals("sex")) {
					((TextView) findViewById(R.id.nomal_data_sex))
							.setText(info);
				} else if (update.equals("addre")) {
					((TextView) findViewById(R.id.nomal_data_live_place))
							.setText(info);
				} else if (update.equals("carJm")) {
					((TextView) findViewById(R.id.nomal_data_car_jimi))
							.setText(info);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any app that can return an image may answer; its result comes back with request code 200.
	 */
	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 200);
	}

	/**
	 * Asks the system crop screen for a square (aspect 1:1) of outputSize pixels per side. With
	 * return-data true, the cropped Bitmap comes back in the "data" extra that loadCroppedBitmap
	 * reads, under request code 300.
	 */
	private void cropImage(Uri uri, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 300);
	}

	/**
	 * The image is shown right away, and the file write and upload run on a new thread so they do
	 * not block the UI thread.
	 */
	private void loadCroppedBitmap(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			headImage.setImageBitmap(photo);
			new Thread(new AvatarSaveTask(this, photo)).start();
		}
	}

	/**
	 * Compresses the Bitmap to PNG bytes in memory and writes them to personheadimg.jpg under
	 * savePath, creating the folder if needed. It then posts userId, flag "0" and that file to
	 * uploadUrl. Any exception is printed, and each stream is closed in finally on its own, so a
	 * failing close does not skip the others.
	 */
	private void saveAndUploadAvatar(Bitmap photo) {
		ByteArrayOutputStream baops = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baops = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, baops);
			byte[] photodata = baops.toByteArray();
			File dir = new File(PreferenceUtils.savePath); // 文件夹
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File myFile = new File(dir, "personheadimg.jpg"); // 文件
			fos = new FileOutputStream(myFile);
			bos = new BufferedOutputStream(fos);
			bos.write(photodata);
			NetworkClient client = new NetworkClient();
			RequestParams params = new RequestParams();
			params.put("userId", preferences.getString("user_name", ""));
			params.put("flag", "0");
			params.put("data", myFile);
			client.post(ApiUrls.uploadUrl, params, new AvatarUploadCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baops != null) {
				try {
					baops.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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

	/**
	 * Holds the activity only weakly, so the thread does not keep a finished activity alive; once
	 * the activity is collected, run does nothing.
	 */
	private static class AvatarSaveTask implements Runnable {

		private Bitmap photo;

		private WeakReference<UserNomalDataActivity> activity;

		public AvatarSaveTask(UserNomalDataActivity activity, Bitmap photo) {
			this.photo = photo;
			this.activity = new WeakReference<UserNomalDataActivity>(activity);
		}

		@Override
		public void run() {
			if (activity.get() != null) {
				activity.get().saveAndUploadAvatar(photo);
			}
		}

	}

	/**
	 * Success is only logged; a failure also shows a short toast on the activity.
	 */
	private static class AvatarUploadCallback extends
			UploadTextCallback<UserNomalDataActivity> {

		public AvatarUploadCallback(UserNomalDataActivity activity) {
			super(activity);
		}

		@Override
		protected void onCallback(boolean success, String message) {
			if (success) {
				System.out.println("上传成功..." + message);
			} else {
				System.out.println("上传失败..." + message);
				Toast.makeText(mActivity, "抱歉,头像上传失败,请检查网络后再次尝试!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
