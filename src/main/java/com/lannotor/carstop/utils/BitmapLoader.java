/*
 * Decodes images in two passes: a bounds-only pass reads the size, sampleSize picks a power-of-two
 * downscale for the target, then the real decode uses that factor.
 */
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

	/** 按 ImageView 的大小解码本地图片文件；文件不在时为 null */
	public static Bitmap loadBitmap(Context context, String path, ImageView imageView) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, imageView.getWidth(), imageView.getHeight());
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Doubles the factor while halving once more still keeps both sides at or above the target,
	 * and a non-positive target, such as an unmeasured view, means no scaling. For 1600x1200 into
	 * 400x300 the factor goes 1, 2, 4, then stops because 1600/8=200 is below 400.
	 */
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
