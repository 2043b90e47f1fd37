/*
 * Fills a list or grid with a merchant's goods, one MerchantDetailsInfo per cell. getView inflates
 * item_merchant_details only for a fresh cell and keeps its two views in a ViewHolder stored as
 * the view's tag. It then binds the picture through Glide and the introduction text. The list
 * passed in is held, not copied, so later changes to it appear after notifyDataSetChanged.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.MerchantDetailsInfo;
import com.lannotor.intelliparking.common.Constants;

import java.util.List;

/**
 * 商户商品: one cell a goods item, its picture and its introduction.
 */
public class MerchantDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<MerchantDetailsInfo> list;

	public MerchantDetailsAdapter(Context context, List<MerchantDetailsInfo> list) {
		this.context = context;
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
		// The position is used as the id, so ids do not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh cell pays for inflation and findViewById; a recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_details, null);
			holder = new ViewHolder();
			holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.goods_intro = (TextView) convertView.findViewById(R.id.goods_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MerchantDetailsInfo info = list.get(position);
		// 与商户图片相同: 含 http 的地址直接用, 否则拼在 BASE_URL_IMAGE 之后
		String path = info.getGoodsPic().contains("http") ? info.getGoodsPic() : Constants.BASE_URL_IMAGE + info.getGoodsPic();
		// An address such as upload/a.jpg becomes BASE_URL_IMAGE followed by upload/a.jpg, since
		// the http test matches anywhere in the string. Disk caching keeps both the downloaded and
		// the resized image, dontAnimate drops the fade-in, and a failed load shows the launcher
		// icon.
		Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
				.placeholder(R.drawable.glid_placeholder).error(R.drawable.ic_launcher).into(holder.goods_img);
		holder.goods_intro.setText(info.getGoodsIntro());
		return convertView;
	}

	class ViewHolder {
		ImageView goods_img;
		TextView goods_intro;
	}
}
