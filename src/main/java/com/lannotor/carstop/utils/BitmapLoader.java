package com.lannotor.carstop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** 按目标尺寸解码图片。 */
public class BitmapLoader {

	public static Bitmap decode(Context context, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/** 把本地图片文件显示到 ImageView，文件不在时不变 */
	public static Bitmap loadBitmap(Context context, String path, ImageView imageView) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		if (width <= 0 || height <= 0) {
			return size;
		}
		while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}
}
