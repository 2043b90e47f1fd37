/*
 * Supplies the pages of a ViewPager carousel, one ImageView per PicMessageEnity. instantiateItem
 * builds a centre-cropped ImageView, lets show fill it, adds it to the container and returns the
 * view itself as the page key. isViewFromObject can therefore compare by identity, and destroyItem
 * removes that same view. Subclasses change how a picture is chosen by overriding show.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.PicMessageEnity;
import com.lannotor.intelliparking.common.Constants;

import java.util.ArrayList;

/**
 * 首页轮播图：服务器的图片按地址加载；本地的一项（没有轮播数据时补上的）显示默认图片
 */
public class PicAdapter extends PagerAdapter {
    private final ArrayList<PicMessageEnity> mList;
    protected final Context mContext;

    public PicAdapter(ArrayList<PicMessageEnity> list, Context context) {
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
        show(imageView, pic);
        container.addView(imageView);
        return imageView;
    }

    /** 一项的图片放进它的 ImageView */
    protected void show(ImageView imageView, PicMessageEnity pic) {
        // A local item, or one with no address, gets the bundled pic_home_01 instead of a network
        // load, so a null goodsPic never reaches the http test below.
        if (pic.isLocal() || pic.getGoodsPic() == null) {
            imageView.setImageResource(R.drawable.pic_home_01);
        } else {
            // 与商户图片相同: 含 http 的地址直接用, 否则拼在 BASE_URL_IMAGE 之后
            String path = pic.getGoodsPic().contains("http") ? pic.getGoodsPic() : Constants.BASE_URL_IMAGE + pic.getGoodsPic();
            Glide.with(mContext).load(path).into(imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
