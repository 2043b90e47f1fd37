package com.lannotor.carstop.activity.image;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lannotor.carstop.config.ApiUrls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载一张图片显示到 ImageView，完成后关闭加载框。 */
public class ImageDownloader {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void download(final String url, final ImageView imageView, final Dialog dialog) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.resolve(url)).openConnection();
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					public void run() {
						if (result != null) {
							imageView.setImageBitmap(result);
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
	}
}
