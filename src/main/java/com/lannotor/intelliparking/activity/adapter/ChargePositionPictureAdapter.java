/*
 * Binds each image address in the data list to the iv_charge_picture view of a BaseQuickAdapter
 * row, loading it through Glide with the given context.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * 充电站位置图片：每格一张图片（图片地址）
 */
public class ChargePositionPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public ChargePositionPictureAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Glide.with ties the load to the lifecycle of the given context.
        Glide.with(mContext).load(item).into((ImageView) helper.itemView.findViewById(R.id.iv_charge_picture));
    }
}
