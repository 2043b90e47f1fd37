/*
 * Shows one remote image, taken from the "url" extra, in a view that can be zoomed with gestures.
 * A loading dialog is shown first and passed to the downloader together with the target ImageView.
 */
package com.lannotor.carstop.activity.map;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.image.ImageDownloader;
import com.lannotor.carstop.utils.DialogUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FeeDetailImgActivity extends BaseActivity {
	private PhotoViewAttacher photoViewer;
	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_feeimg_big);
		ImageView photoImg=(ImageView) findViewById(R.id.photo_fee_img);
		Dialog dialog=DialogUtils.createLoadingDialog(this);
		dialog.show();
		// Without a "url" extra nothing is downloaded and no attacher is created, which is why
		// onDestroyExtra checks for null.
		if (getIntent().hasExtra("url")) {
			new ImageDownloader().download(getIntent().getStringExtra("url"), photoImg, dialog);
			photoViewer = new PhotoViewAttacher(photoImg);
		}
	}
	
	@Override
	public void onDestroyExtra() {
		if (photoViewer != null) {
			photoViewer.cleanup();
		}
	}
}
