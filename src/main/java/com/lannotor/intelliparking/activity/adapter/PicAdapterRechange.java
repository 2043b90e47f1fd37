/*
 * Overrides only show: a local item takes its picture from the resource id in goodsPic. A
 * non-local item goes through PicAdapter, where a null address still gets the default picture.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lannotor.intelliparking.activity.enity.PicMessageEnity;

import java.util.ArrayList;

/**
 * 充值页轮播图：本地图片按资源 id 显示，其余与 PicAdapter 相同
 */
public class PicAdapterRechange extends PicAdapter {

    public PicAdapterRechange(ArrayList<PicMessageEnity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void show(ImageView imageView, PicMessageEnity pic) {
        if (pic.isLocal()) {
            // goodsPic must hold a decimal integer here; null or any other text makes parseInt
            // throw NumberFormatException.
            imageView.setImageResource(Integer.parseInt(pic.getGoodsPic()));
        } else {
            super.show(imageView, pic);
        }
    }
}
