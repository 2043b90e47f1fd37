/*
 * Collects three photos, from the gallery or the camera, for an appeal about the car number passed
 * in the intent, then starts a task to submit them. Each image view opens a picker dialog with its
 * own request code. onActivityResult maps the returned code to a slot in the shared photoFiles
 * array and shows the picture in the matching view. The submit button starts the task only once
 * all three slots are filled, and otherwise shows a toast.
 */
package com.lannotor.carstop.activity.normal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.utils.BitmapLoader;
import com.lannotor.carstop.utils.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class UserAppealActivity extends BaseActivity {
	private ImageView firstImageView;
	private ImageView secondImageView;
	private ImageView thirdImageView;
	private TextView hintText;
	Dialog pickerDialog;
	String carNumber;
	/**
	 * Built from the int extra "appealType", falling back to 5, so an extra of 3 becomes "3".
	 */
	String appealType;
	/**
	 * Three slots, index 0, 1 and 2 for the first, second and third image view; each stays null
	 * until onActivityResult fills it, and submit requires all three.
	 */
	File[] photoFiles;
	private SharedPreferences prefs;
	String userName;

	public UserAppealActivity() {
		photoFiles = new File[3];
	}

	/**
	 * Queries the content resolver for the DATA column of the returned URI and returns null when
	 * there is no cursor, the column is absent or no row exists; callers then leave the slot
	 * unchanged.
	 */
	private String getPathFromIntent(Intent data) {
		Uri uri = data.getData();
		String picname[] = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(uri, picname, null,
				null, null);
		if (cursor == null)
			return null;
		int numpic = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (numpic < 0 || !cursor.moveToFirst())
			return null;
		String img_path = cursor.getString(numpic);
		return img_path;
	}

	/**
	 * Builds the task with this activity and executes it; only called from submit once every slot
	 * holds a file.
	 */
	private void registerConnectionReceiver() {
		StartPointItemClickListener task = new StartPointItemClickListener(this);
		task.execute();
	}

	/**
	 * The same request code goes to both the gallery and the camera listener, so the result can
	 * later be matched to its slot.
	 */
	protected void showPickerDialog(final int request) {
		View view = View.inflate(this,
				R.layout.dialog_photo_picker, null);
		TextView btnGallery = (TextView) view
				.findViewById(R.id.tv_open_gallery);
		TextView btnCamera = (TextView) view
				.findViewById(R.id.tv_take_picture);
		btnGallery.setOnClickListener(new ReviewListAdapter(this, request));
		btnCamera.setOnClickListener(new CameraClickListener(this, request));
		pickerDialog = DialogUtils
				.createDialog(
						this,
						0x7f020162,
						(new StringBuilder())
								.append("\u8bf7\u9009\u62e9\u4e0a\u4f20\u65b9\u5f0f")
								.toString(),
						view);
		pickerDialog.show();
	}

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_userappeal);
		firstImageView = (ImageView) findViewById(R.id.iv_first);
		firstImageView.setOnClickListener(this);
		secondImageView = (ImageView) findViewById(R.id.iv_second);
		secondImageView.setOnClickListener(this);
		thirdImageView = (ImageView) findViewById(R.id.iv_third);
		thirdImageView.setOnClickListener(this);
		findViewById(R.id.btn_user_appeal).setOnClickListener(this);
		this.prefs = prefs;
		carNumber = getIntent().getStringExtra("carnumber");
		userName = prefs.getString("user_name", "");
		appealType = (new StringBuilder()).append(
				getIntent().getIntExtra("appealType", 5)).toString();
		hintText = (TextView) findViewById(R.id.tv_userappeal_hint);
		hintText.setText((new StringBuilder())
				.append("\u5982\u679c\u60a8\u9700\u8981\u7533\u8bc9[")
				.append(carNumber)
				.append("]\u8bf7\u70b9\u51fb\u56fe\u7247\u4e0a\u4f20\u6309\u94ae\u5c06\u60a8\u7684\u9a7e\u9a76\u8bc1\uff0c\u8f66\u724c\u53f7\uff0c\u8eab\u4efd\u8bc1\u62cd\u7167\u4e0a\u4f20\uff0c\u6211\u4eec\u4f1a\u5728\u4e09\u4e2a\u5de5\u4f5c\u65e5\u5185\u4e88\u4ee5\u89e3\u51b3").toString());
	}

	@Override
	protected void handleClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.iv_first:
			showPickerDialog(100);
			break;

		case R.id.iv_second:
			showPickerDialog(200);
			break;

		case R.id.iv_third:
			showPickerDialog(300);
			break;

		case R.id.btn_user_appeal:
			// Checks every slot, so a second submit still requires all three photos to be present.
			if (photoFiles.length == 3 && photoFiles[0] != null && photoFiles[1] != null && photoFiles[2] != null)
				registerConnectionReceiver();
			else
				 Toast.makeText(this, "\u4f60\u8fd8\u6709\u56fe\u7247\u672a\u9009\u62e9\uff0c\u4e0d\u80fd\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	/**
	 * The bitmap comes from BitmapLoader for this view rather than being decoded directly.
	 */
	public void showPhoto(ImageView imageview, File file) {
		Bitmap bmp = BitmapLoader.loadBitmap(this,
				file.getAbsolutePath(), imageview);
		imageview.setImageBitmap(bmp);
	}

	protected void pickFromGallery(int request) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, request);
	}

	/**
	 * No output URI is given, so the camera returns only a small bitmap in the "data" extra, which
	 * onActivityResult saves to a file itself.
	 */
	protected void captureFromCamera(int request) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, request);
	}

	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		super.onActivityResult(request, resultCode, data);
		// Returns early on a null result intent, so a cancelled pick with no data leaves every
		// slot as it was.
		if(data == null)return;
		String pathString = null;
		switch (request) {
		// 100, 200 and 300 are gallery results for slots 0, 1 and 2; each must be RESULT_OK and
		// resolve to a path before the slot is replaced.
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				pathString = getPathFromIntent(data);
				if (pathString == null)
					break;
				photoFiles[0] = new File(pathString);
				showPhoto(firstImageView, photoFiles[0]);
			}
			break;

		case 200:
			if (resultCode == Activity.RESULT_OK) {
				pathString = getPathFromIntent(data);
				if (pathString == null)
					break;
				photoFiles[1] = new File(pathString);
				showPhoto(secondImageView, photoFiles[1]);
			}
			break;

		case 300:
			if (resultCode == Activity.RESULT_OK) {
				pathString = getPathFromIntent(data);
				if (pathString == null)
					break;
				photoFiles[2] = new File(pathString);
				showPhoto(thirdImageView, photoFiles[2]);
			}
			break;

		case 305:
			// 305, 205 and 105 carry a camera bitmap for slots 2, 1 and 0; it is written as a PNG
			// at quality 100 to a fixed file per slot and set on the view directly. Any exception
			// is only printed.
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					photoFiles[2] = new File("mnt/sdcard/smallpark/C.png");
					// The parent directories must exist before FileOutputStream can open the file.
					photoFiles[2].getParentFile().mkdirs();
					if (!photoFiles[2].exists())
						photoFiles[2].createNewFile();
					FileOutputStream bos = new FileOutputStream(photoFiles[2]);
					bmp.compress(android.graphics.Bitmap.CompressFormat.PNG,
							100, bos);
					bos.close();
					thirdImageView.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 205:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					photoFiles[1] = new File("mnt/sdcard/smallpark/I.png");
					photoFiles[1].getParentFile().mkdirs();
					if (!photoFiles[1].exists())
						photoFiles[1].createNewFile();
					FileOutputStream bos = new FileOutputStream(photoFiles[1]);
					bmp.compress(android.graphics.Bitmap.CompressFormat.PNG,
							100, bos);
					bos.close();
					secondImageView.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 105:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					photoFiles[0] = new File("mnt/sdcard/smallpark/D.png");
					photoFiles[0].getParentFile().mkdirs();
					if (!photoFiles[0].exists())
						photoFiles[0].createNewFile();
					FileOutputStream bos = new FileOutputStream(photoFiles[0]);
					bmp.compress(android.graphics.Bitmap.CompressFormat.PNG,
							100, bos);
					bos.close();
					firstImageView.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
