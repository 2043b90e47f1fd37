/*
 * Shows a QR code drawn from the qr_str extra, with an optional title and description from two
 * more extras; if encoding fails, the image is left empty.
 */
package com.lannotor.carstop.activity.qcode;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码名片：把 qr_str 画成二维码，qr_str_title、qr_str_desc 为标题和说明。
 */
public class QRcodeActivity extends BaseActivity {

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		String title = getIntent().getStringExtra("qr_str_title");
		String desc = getIntent().getStringExtra("qr_str_desc");
		((TextView) findViewById(R.id.qrcode_title)).setText(title == null ? "我的二维码" : title);
		((TextView) findViewById(R.id.qrcode_desc)).setText(desc == null ? "" : desc);
		ImageView image = (ImageView) findViewById(R.id.qrcode_image);
		try {
			// Asks for a code 400 by 400 pixels in size.
			image.setImageBitmap(encode(getIntent().getStringExtra("qr_str"), 400));
		} catch (WriterException e) {
			image.setImageBitmap(null);
		}
	}

	static Bitmap encode(String text, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 is set so that non-ASCII text such as Chinese encodes correctly.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		// The pixel buffer is sized from the matrix's own width and height, not from the requested
		// size.
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Pixels are stored row by row: with width 400, cell (3, 2) lands at index 803;
				// set cells are black and the rest white.
				pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
