/*
 * Shared singleton that shows a user's avatar. It uses an in-memory bitmap when allowed; otherwise
 * it downloads the image into the image directory, decodes it and keeps it in the map. Cached
 * bitmaps are keyed by user and stay until refreshAvatar removes them.
 */
package com.lannotor.carstop.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lannotor.carstop.activity.normal.DownloadTextCallback;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.NetworkClient;
import com.lannotor.carstop.utils.PreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户头像：从服务器下载（avatarUrl + 用户 + .jpg）到本地并显示，已下载的留在内存里；refreshAvatar 丢掉留存，下次重新下载。
 */
public class AvatarImageLoader {
	private static final AvatarImageLoader INSTANCE = new AvatarImageLoader();
	/**
	 * Plain HashMap; its writes come from the download callback, which NetworkClient delivers on
	 * the main thread.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static AvatarImageLoader getInstance() {
		return INSTANCE;
	}

	public void displayAvatar(final String user, ImageView imageView, boolean useCache) {
		Bitmap cached = cache.get(user);
		if (useCache && cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// The file name depends only on the user, so each new download overwrites the earlier
		// avatar file.
		final File file = new File(PreferenceUtils.IMAGE_DIR, "avatar_" + user + ".jpg");
		new NetworkClient().download(ApiUrls.avatarUrl + user + ".jpg", file.getAbsolutePath(),
				new DownloadTextCallback<ImageView>(imageView) {
					@Override
					protected void onCallback(boolean success, String message) {
						// A failed download or an undecodable file leaves both the view and the
						// cache untouched.
						Bitmap bitmap = success ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
						if (bitmap != null) {
							cache.put(user, bitmap);
							mActivity.setImageBitmap(bitmap);
						}
					}
				});
	}

	public void refreshAvatar(String user) {
		cache.remove(user);
	}
}
