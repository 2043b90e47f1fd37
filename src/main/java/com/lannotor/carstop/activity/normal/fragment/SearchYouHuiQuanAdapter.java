/*
 * Shows YouHuiItem coupons from search results as rows of the search_youhui_items layout. setList
 * swaps in the data, and getCount and getItem read it by position. getView builds each row from
 * the item's title, company, code, address, validity window and coupon type. It inflates a new row
 * and holder on every call and never uses convertView, so no row state carries over between
 * positions.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.YouHuiItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchYouHuiQuanAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List youhuiList = new ArrayList();// 优惠劵集合数据
	/**
	 * Holds the type of the row most recently built. Each getView call overwrites it and reads it
	 * only within that call.
	 */
	private String youhui_type;
	private Date end_date;
	private Date start_date;
	private Date system_date;

	public SearchYouHuiQuanAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return youhuiList.size();
	}

	@Override
	public Object getItem(int position) {
		return youhuiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	public View getView(int posision, View convertView, ViewGroup parent) {
		// With null as the root, the row's root layout params are not resolved against the list.
		View view = mInflater.inflate(R.layout.search_youhui_items, null);
		SearchYouHuiQuanHolder youhui_Holder = new SearchYouHuiQuanHolder(this);
		
		youhui_Holder.lyTime=(LinearLayout) view.findViewById(R.id.ly_time);
		
		
		youhui_Holder.tvTitle = (TextView) view
				.findViewById(R.id.tv_shangjia_youhuititle);
		youhui_Holder.tvShangjia = (TextView) view
				.findViewById(R.id.tv_shangjia_youhuishangjia);
		youhui_Holder.tvDizhi = (TextView) view
				.findViewById(R.id.tv_shangjia_youhuidizhi);
		youhui_Holder.tvCode = (TextView) view
				.findViewById(R.id.tv_shangjia_youhuicode);
		youhui_Holder.tvType = (TextView) view.findViewById(R.id.tv_type);
		youhui_Holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
		youhui_Holder.tvYouhuiTime = (TextView) view.findViewById(R.id.tv_youhuitime);
		youhui_Holder.tvValidTime=(TextView) view.findViewById(R.id.tv_youhuivalidtime);
		view.setTag(youhui_Holder);

		youhui_Holder.tvTitle.setText(((YouHuiItem) youhuiList.get(posision)).title);
		youhui_Holder.tvShangjia.setText(((YouHuiItem) youhuiList.get(posision)).companyName);
		// 优惠券code
		youhui_Holder.tvCode.setText(((YouHuiItem) youhuiList.get(posision)).code);
		youhui_Holder.tvDizhi.setText(((YouHuiItem) youhuiList.get(posision)).address);
		
		//有效使用时间段

		String validStarttime=((YouHuiItem) youhuiList.get(posision)).validStartTime.toString();
		// The window is shown as start, 至, end. For example, start A and end B give "A至B".
		String validEndtime=((YouHuiItem) youhuiList.get(posision)).validEndTime.toString();

		System.out.println(validStarttime+",,,,,"+validEndtime);
		// The branch runs when the start or the end is "" or "null".
		if("".equals(validStarttime) || "null".equals(validStarttime) || "".equals(validEndtime) || "null".equals(validEndtime)){
			// A missing bound means the coupon has no time limit. INVISIBLE hides the range line
			// but keeps its space in the row.
			youhui_Holder.tvValidTime.setText("有效时间: 不限");
			youhui_Holder.tvYouhuiTime.setVisibility(View.INVISIBLE);
		}else{
			// Only this branch touches lyTime, so otherwise the container's visibility comes from
			// the layout file.
			youhui_Holder.lyTime.setVisibility(View.VISIBLE);
			youhui_Holder.tvYouhuiTime.setText(validStarttime+"至"+ validEndtime);
		}

		youhui_type = ((YouHuiItem) youhuiList.get(posision)).type;
		// The type picks the label and unit. time and maxlimit show hours with 小时, and money shows
		// the amount with 元, so money 5 gives "5元". all hides the label and shows the full-free
		// text, and any other value hides the label and blanks the count. The type must be
		// non-null because equals is called on it.
		if (youhui_type.equals("time")) {
			youhui_Holder.tvType.setText("免费时长");
			youhui_Holder.tvCount.setText(((YouHuiItem) youhuiList.get(posision)).hours
					+ "小时");
		} else if (youhui_type.equals("money")) {
			youhui_Holder.tvType.setText("优惠金额");
			youhui_Holder.tvCount.setText(((YouHuiItem) youhuiList.get(posision)).money
					+ "元");
		} else if(youhui_type.equals("maxlimit")){
			youhui_Holder.tvType.setText("最大时长");
			youhui_Holder.tvCount.setText(((YouHuiItem) youhuiList.get(posision)).hours
					+ "小时");
		} else if(youhui_type.equals("all")){
			youhui_Holder.tvType.setVisibility(View.GONE);
			youhui_Holder.tvCount.setText("全额免费");
		}else{
			youhui_Holder.tvType.setVisibility(View.GONE);
			youhui_Holder.tvCount.setText("");
		}
		
		return view;
	}

	/* 写一个方法让外部适配器赋值类的相应数据 */
	public void setList(List list) {
		// Keeps the caller's list object itself, not a copy. Nothing here refreshes the list view,
		// so new data appears only when the list redraws.
		youhuiList = list;
	}

}
