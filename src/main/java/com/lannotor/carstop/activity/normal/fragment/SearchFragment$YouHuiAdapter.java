/*
 * Lists fragment.youhuiItems as coupon rows built from YouHuiItem, with title, time period,
 * merchant and a limit line whose content depends on the item's type string. Each bind writes the
 * row's type into the fragment's youhuiType field before branching on it. That field therefore
 * holds the type of whichever row was bound last. A YouHuiClickListener with the row position goes
 * on each row's clickable layout.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.YouHuiItem;

/**
 * 优惠券查询
 * 
 */
public class SearchFragment$YouHuiAdapter extends BaseAdapter {

	final SearchFragment fragment;
	
	public SearchFragment$YouHuiAdapter(SearchFragment fragment)
    {
    	this.fragment = fragment;
    }	
    
	@Override
	public int getCount() {
		return fragment.youhuiItems.size() ;
	}

	@Override
	public Object getItem(int position) {
		return fragment.youhuiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		YouHuiViewHolder holder = null;
		
		if(view == null) {
			view = this.fragment.getActivity()
					.getLayoutInflater().inflate(R.layout.i_youhuiquan_item,
							null);
			holder = new YouHuiViewHolder(this);
			// The clickable area is the LinearLayout with id tv_yuyueclick, and the click listener
			// is attached to it rather than to the whole row.
			holder.layoutClick = ((LinearLayout) view.findViewById(R.id.tv_yuyueclick));
			holder.tvTitle = ((TextView) view.findViewById(R.id.tv_item_youhuititle));
			holder.tvTimePeriod = ((TextView) view.findViewById(R.id.tv_item_youhuitimeduan));
            holder.tvMerchant = ((TextView) view.findViewById(R.id.tv_item_youhuishangjia));
            holder.tvLimitLabel = ((TextView) view.findViewById(R.id.tv_yuyuetimelabel));
            holder.tvLimit = ((TextView) view.findViewById(R.id.tv_youhuilimit));
			/**
			 * 通过setTag将convertView与holder绑定在一起
			 */
            view.setTag(holder);
			
		} else {
			holder = (YouHuiViewHolder) view.getTag();
			/**
			 * 当需要显示item时，将holder取出，继而可以得到之前绑定的view
			 */
		}
		holder.tvTitle.setText(((YouHuiItem)fragment.youhuiItems.get(position)).title);
		holder.tvTimePeriod.setText(((YouHuiItem)fragment.youhuiItems.get(position)).timePeriod);
		holder.tvMerchant.setText(((YouHuiItem)fragment.youhuiItems.get(position)).companyName); 
		
		// The type is stored on the fragment, not in a local. A null type throws at the first
		// equals below.
		fragment.youhuiType = ((YouHuiItem)fragment.youhuiItems.get(position)).type;
		
		// "time" shows the limit field and "money" shows the money field. Both set the label text
		// as well.
		if(fragment.youhuiType .equals("time")){
			holder.tvLimitLabel.setText("");
			holder.tvLimit.setText(((YouHuiItem)fragment.youhuiItems.get(position)).limit + "");
		} else if(fragment.youhuiType .equals("money")){
			holder.tvLimitLabel.setText("");
			holder.tvLimit.setText(((YouHuiItem)fragment.youhuiItems.get(position)).money + "");
		} else if(fragment.youhuiType .equals("maxlimit")){
			// "maxlimit" shows the limit but leaves the label as it is.
			holder.tvLimit.setText(((YouHuiItem)fragment.youhuiItems.get(position)).limit);
		}else if(fragment.youhuiType .equals("all")){
			// "all" and any unmatched type hide the label with GONE and set the limit text.
			holder.tvLimitLabel.setVisibility(View.GONE);
			holder.tvLimit.setText("");
		}else{
			holder.tvLimitLabel.setVisibility(View.GONE);
			holder.tvLimit.setText("");
		}
		
		// The listener is created on each bind so the click reports the row's current position.
		holder.layoutClick.setOnClickListener(new YouHuiClickListener(this,position));
		return view;
	}

}
