/*
 * Shows fragment.rechargeItems, each cast to RechargeRecord, as rows with description, time and
 * amount. SearchFragment creates this adapter in initListViews and sets it on the recharge list.
 * Count and lookups read the fragment field on every call, and each row's detail view gets a
 * RechargeClickListener with that row's position.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.RechargeRecord;

/**
 * 充值记录查询
 * 
 */
public class SearchFragment$RechangeAdapter extends BaseAdapter {

	final SearchFragment fragment;
	
	public SearchFragment$RechangeAdapter(SearchFragment fragment)
    {
    	this.fragment = fragment;
    }	
    
	@Override
	public int getCount() {
		return fragment.rechargeItems.size() ;
	}

	@Override
	public Object getItem(int position) {
		return fragment.rechargeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		RechangeViewHolder holder = null;
		
		if(view == null) {
			view = this.fragment.getActivity()
					.getLayoutInflater().inflate(R.layout.i_recharge_item,
							null);
			holder = new RechangeViewHolder(this);
			holder.tvTime = ((TextView) view.findViewById(R.id.tv_time));
            holder.tvBalance = ((TextView) view.findViewById(R.id.tv_balance));
            holder.tvBalance1 = ((TextView) view.findViewById(R.id.tv_balance1));
            // In the recharge row layout the detail view's id is tv_detail2, not tv_detail as in
            // the consumption rows.
            holder.tvDetail = ((TextView) view.findViewById(R.id.tv_detail2));
			/**
			 * 通过setTag将convertView与holder绑定在一起
			 */
            view.setTag(holder);
			
		} else {
			holder = (RechangeViewHolder) view.getTag();
			/**
			 * 当需要显示item时，将holder取出，继而可以得到之前绑定的view
			 */
		}
		// Every element must be a non-null RechargeRecord, because the cast and field reads run
		// unchecked.
		holder.tvBalance.setText(((RechargeRecord)fragment.rechargeItems.get(position)).rechargeDesc);
		holder.tvTime.setText(((RechargeRecord)fragment.rechargeItems.get(position)).rechargeTime);
		// Concatenation turns amount into a String. If amount is an int, passing it straight to
		// setText would pick the overload that treats it as a resource id.
		holder.tvBalance1.setText(""+((RechargeRecord)fragment.rechargeItems.get(position)).amount);
		
		// A fresh listener per bind ties the click to the position being shown.
		holder.tvDetail.setOnClickListener(new RechargeClickListener(this,position));
		return view;
	}

}
