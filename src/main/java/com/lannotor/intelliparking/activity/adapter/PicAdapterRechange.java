package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannotor.intelliparking.activity.enity.PicMessageEnity;

import java.util.ArrayList;

/**
 * 充值页轮播图：本地图片按资源 id 显示，其余按地址加载
 */
public class PicAdapterRechange extends PagerAdapter {
    private final ArrayList<PicMessageEnity> mList;
    private final Context mContext;

    public PicAdapterRechange(ArrayList<PicMessageEnity> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PicMessageEnity pic = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (pic.isLocal()) {
            imageView.setImageResource(Integer.parseInt(pic.getGoodsPic()));
        } else {
            Glide.with(mContext).load(pic.getGoodsPic()).into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
