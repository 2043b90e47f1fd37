package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu map SDK's BitmapDescriptorFactory: the called factories. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, resId);
    }
}
