/*
 * Shows merchant offers with a logo, name, address, intro and a receive button. Tapping the button
 * opens MerchantDetailsActivity with the offer, the park id and the red-packet value given to the
 * constructor. The list can be replaced through setList, and getCount and getView read whichever
 * list is current. Each bind also runs a short level animation on the logo view before Glide loads
 * the image.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.AdMerchantInfo;
import com.lannotor.intelliparking.activity.home.MerchantDetailsActivity;
import com.lannotor.intelliparking.common.Constants;

import java.io.Serializable;
import java.util.List;

public class MerchantoffersAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<AdMerchantInfo> list;

    /**
     * One interpolator is shared by every animator this adapter starts.
     */
    private LinearInterpolator linearInterpolator;
    private String parkId;
    /**
     * Passed unchanged to the detail screen as the "redpackets" extra.
     */
    private Integer redPacket=0;
    public MerchantoffersAdapter(Context context, List<AdMerchantInfo> list,String parkId,Integer redPacket) {
        this.context=context;
        this.list=list;
        this.parkId=parkId;
        this.redPacket=redPacket;
        linearInterpolator = new LinearInterpolator();
    }
    public List<AdMerchantInfo> getList() {
        return list;
    }

    /**
     * Only replaces the reference. The caller must refresh the list view for the new rows to
     * appear.
     */
    public void setList(List<AdMerchantInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is replaced by the tagged one when a view is
        // recycled.
        ViewHolder holder=new ViewHolder();
        if (null==convertView){
            convertView=View.inflate(context, R.layout.item_merchantoff,null);
            holder.product_img=convertView.findViewById(R.id.product_img);
            holder.merchant_name=convertView.findViewById(R.id.merchant_name);
            holder.merchant_address=convertView.findViewById(R.id.merchant_address);
            holder.intro_name=convertView.findViewById(R.id.intro_name);
            holder.tv_click_receive=convertView.findViewById(R.id.tv_click_receive);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The animation, image path and button text are inside this try block. An exception here,
        // such as a null company picture, is printed and the name, address, intro and click
        // listener below are still set.
        try {
            // Animates the image's drawable level from 0 to 10000 over 1000 ms. A repeat count of
            // 2 gives three runs in total.
            final ObjectAnimator animator = ObjectAnimator.ofInt(holder.product_img, "ImageLevel", 0, 10000);
            animator.setDuration(1000);
            animator.setRepeatCount(2);
            animator.setInterpolator(linearInterpolator);
            animator.start();
            String  path;
            // A picture value containing "http" is used as is. Any other value is appended to
            // Constants.BASE_URL_IMAGE; for example, "a/b.png" becomes BASE_URL_IMAGE + "a/b.png".
            if (list.get(position).getCompanyPic().contains("http")){
                path=list.get(position).getCompanyPic();
            }else {
                path= Constants.BASE_URL_IMAGE+list.get(position).getCompanyPic();
            }
            // Glide caches both source and transformed images on disk and skips its fade. It shows
            // glid_placeholder while loading and the launcher icon if loading fails.
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.ic_launcher).placeholder(R.drawable.glid_placeholder).into(holder.product_img);
            if (list.get(position).getCompanyPacketsNum()>0){
                holder.tv_click_receive.setText(context.getString(R.string.merchant_offers_get_redpakcet));
            }else {
                holder.tv_click_receive.setText(context.getString(R.string.merchant_offers_get_redpakcet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.merchant_name.setText(list.get(position).getCompanyName());
        holder.merchant_address.setText(list.get(position).getCompanyAddress());
        holder.intro_name.setText(list.get(position).getCompanyIntro());
        // The item is cast to Serializable for the "info" extra, so AdMerchantInfo must implement
        // it or the tap throws ClassCastException.
        holder.tv_click_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,MerchantDetailsActivity.class);
                intent.putExtra("info",(Serializable) list.get(position));
                intent.putExtra("parkId",parkId);
                intent.putExtra("redpackets",redPacket);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
       ImageView product_img;
       TextView merchant_name;
       TextView merchant_address;
       TextView intro_name;
       TextView tv_click_receive;
    }
}
