/*
 * Fetches an image on a background thread and sets it on the view on the main thread, then closes
 * the optional loading dialog whether or not the load worked.
 */
package com.lannotor.carstop.activity.image;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lannotor.carstop.config.ApiUrls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads a picture from a URL into a view; the loading dialog closes when it is done. */
public class ImageDownloader {

	public void download(final String url, final ImageView view, final Dialog dialog) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... none) {
				try {
					// The url goes through ApiUrls.resolve before it is opened; connecting and
					// reading each give up after 15 seconds.
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.resolve(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// A status other than 200, an exception or undecodable data gives null, which
					// leaves the view's current image in place.
					if (conn.getResponseCode() != 200) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}.execute();
	}
}
