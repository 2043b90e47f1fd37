/*
 * Shows the QR code and validity times prepared by CouponsActivity.openQrCode.
 * registerConnectionReceiver reads qr_str, nowtime, outtime and prompt from the Intent, encodes
 * qr_str with ZXing into a bitmap, and fills the views. initialize must set the layout before that
 * lookup, and onDestroyExtra removes this class from ActivityStack.
 */
package com.lannotor.carstop.coupons;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.utils.ActivityStack;

import java.util.Hashtable;

/**
 * 二维码界面
 * 
 */
public class CouponsQrActivity extends BaseActivity {
    private ImageView qrImageView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView promptView;
    private Bitmap qrBitmap;

    /**
     * 根据二维码内容和设置大小生成二维码
     * 
     * @param contents 二维码内容
     * @param fomat 格式
     * @return 二维码
     */
    private Bitmap createQrBitmap(String contents,
	    com.google.zxing.BarcodeFormat fomat) {
	com.google.zxing.MultiFormatWriter multiFormatWriter = new com.google.zxing.MultiFormatWriter();
	Hashtable<com.google.zxing.EncodeHintType, String> hints = new Hashtable<com.google.zxing.EncodeHintType, String>();
	// The UTF-8 hint makes ZXing encode non-ASCII content as UTF-8 bytes.
	hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
	Bitmap bitmap = null;
	try {
	    // Asks for 400x400; the loop uses the matrix's own width and height rather than assuming
	    // that size.
	    com.google.zxing.common.BitMatrix byteMatrix = multiFormatWriter.encode(contents,
		    fomat, 400, 400, hints);
	    int width = byteMatrix.getWidth();
	    int height = byteMatrix.getHeight();
	    // New pixels are 0, which is fully transparent in ARGB, so only dark modules become opaque
	    // black. E.g. x=3, y=2 at width 400 lands at index 803.
	    int[] pixels = new int[width * height];
	    for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
		    if (byteMatrix.get(x, y)) {
			pixels[y * width + x] = 0xff000000;
		    }
		}
	    }
	    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	} catch (com.google.zxing.WriterException e) {
	    e.printStackTrace();
	}
	return bitmap;
    }

    /**
     * 加载上个界面传递的数据
     */
    private void registerConnectionReceiver() {
	startTimeView = (TextView) findViewById(R.id.startTime);
	endTimeView = (TextView) findViewById(R.id.endTime);
	promptView = (TextView) findViewById(R.id.freeTime);
	qrImageView = (ImageView) findViewById(R.id.qrView);
	Intent intent = getIntent();
	qrBitmap = createQrBitmap(
		intent.getStringExtra("qr_str"),
		com.google.zxing.BarcodeFormat.QR_CODE);
	startTimeView.setText(intent.getStringExtra("nowtime"));
	endTimeView.setText(intent.getStringExtra("outtime"));
	promptView.setText(intent.getStringExtra("prompt"));
	qrImageView.setImageBitmap(qrBitmap);
    }

    @Override
    protected void initialize(SharedPreferences preferences, FragmentManager fragment,
	    Bundle savedInstanceState) {
	setContentView(R.layout.activity_qrimg);
	registerConnectionReceiver();
    }

    @Override
    protected void onDestroyExtra() {
	// Runs the base cleanup first, then drops this class from the shared ActivityStack.
	super.onDestroyExtra();
	ActivityStack.getInstance().removeActivity(CouponsQrActivity.class);
    }

}
