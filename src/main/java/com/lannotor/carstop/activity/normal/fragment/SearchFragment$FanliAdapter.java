/*
 * Binds the fragment's consumeItems list, each element cast to FailiInfo, to rows showing store
 * name, time and amount. Every method reads the fragment field directly, so whatever that field
 * holds at call time is what the list shows. Each row's detail view gets a FanliClickListener with
 * its position.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.FailiInfo;

/**
 * 消费记录查询
 * 
 */
public class SearchFragment$FanliAdapter extends BaseAdapter {

	final SearchFragment fragment;
	
    public SearchFragment$FanliAdapter(SearchFragment fragment)
    {
    	this.fragment = fragment;
    }	
    
	@Override
	public int getCount() {
		return fragment.consumeItems.size() ;
	}

	@Override
	public Object getItem(int position) {
		return fragment.consumeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		FanliViewHolder holder = null;
		
		// TextViews are looked up only for newly inflated rows; recycled rows get their holder
		// back from the view tag.
		if(view == null) {
			view = fragment.getActivity().getLayoutInflater().inflate(R.layout.i_fanli_item, null);
			holder = new FanliViewHolder(this);
			holder.tvStoreName = ((TextView) view.findViewById(R.id.tv_storename));
			// In this layout the time text goes into the view whose id is tv_balance1.
			holder.tvTime = ((TextView) view.findViewById(R.id.tv_balance1));
			holder.tvAmount = ((TextView) view.findViewById(R.id.tv_fanliamount));
			holder.tvDetail = ((TextView) view.findViewById(R.id.tv_fanlidetail));
			/**
			 * 通过setTag将convertView与holder绑定在一起
			 */
			view.setTag(holder);
			
		} else {
			holder = (FanliViewHolder) view.getTag();
			/**
			 * 当需要显示item时，将holder取出，继而可以得到之前绑定的view
			 */
		}
		// There is no null check, so every element must be a non-null FailiInfo or binding throws.
		holder.tvStoreName.setText(((FailiInfo)fragment.consumeItems.get(position)).storeName);
		holder.tvTime.setText(((FailiInfo)fragment.consumeItems.get(position)).fanliTime);
		holder.tvAmount.setText(((FailiInfo)fragment.consumeItems.get(position)).fanliAmount);
		
		// The listener is rebuilt on each bind so the click matches the row's current position.
		holder.tvDetail.setOnClickListener(new FanliClickListener(this,position));
		return view;
	}

}
