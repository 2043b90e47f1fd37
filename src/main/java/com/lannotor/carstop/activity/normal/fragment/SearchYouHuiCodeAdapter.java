/*
 * Shows claimed coupon codes, each a HashMap row holding title, merchant, code, park, address,
 * validity dates and status. The list starts empty and is replaced through setList. Each bind
 * parses the start and end dates, checks the end date against today, and picks a status colour
 * from codeStatus together with that check. The use and share buttons get listeners carrying the
 * row view, parent, position and button id. The ItemButtonListener given at construction is kept
 * in callback.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SearchYouHuiCodeAdapter extends BaseAdapter{
	private ArrayList list = new ArrayList();
	private Context context;
	private LayoutInflater mInflater;
	public TextView tv_youhuititle,tv_youhuitimeduan,tv_youhuishangjia,tv_youhuidizhi,tv_youhuicode,tv_stadus,tv_daohang;
	public TextView tv_fankui;
	/**
	 * These are fields, not locals, so each bind overwrites the values the previous row left.
	 */
	private Date start_date, end_date,system_date;
	private String system_time;//设置获取系统时间变量
	
	//监听器对象
	ItemButtonListener callback;
	
	
	//创建适配器方法
	public SearchYouHuiCodeAdapter(Context context,ItemButtonListener callback) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.callback = callback;
	}
    //返回适配器的count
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YouHuiCodeViewHolder holder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_bee_youhuiquan_info, null);
	        holder = new YouHuiCodeViewHolder(this);
	        holder.tvTitle = ((TextView) convertView.findViewById(R.id.tv_code_youhuititle));
			holder.tvMerchant = ((TextView) convertView.findViewById(R.id.tv_code_youhuishangjia));
			holder.tvTimePeriod = ((TextView) convertView.findViewById(R.id.tv_code_youhuitimeduan));
			holder.tvCode = ((TextView) convertView.findViewById(R.id.tv_youhuicode));
			holder.tvStatus = ((TextView) convertView.findViewById(R.id.tv_youhuistadus));
			holder.tvUse = ((TextView) convertView.findViewById(R.id.tv_shiyong));
			holder.tvPark = ((TextView) convertView.findViewById(R.id.tv_code_youhuipark));
			holder.tvAddress = ((TextView) convertView.findViewById(R.id.tv_code_youhuidizhi));
			holder.tvShare = ((TextView) convertView.findViewById(R.id.tv_share));
			
            convertView.setTag(holder);
		} else {
			holder = (YouHuiCodeViewHolder) convertView.getTag();
		}	
		/******给程序初始化赋值*********/
    	holder.tvTitle.setText(""+ ((HashMap) list.get(position)).get("publishTitle").toString() + "");
		// Every key read here must be present with a non-null value, because toString is called on
		// the lookup result.
		holder.tvMerchant.setText(((HashMap) list.get(position)).get("companyName").toString());
    	holder.tvCode.setText(((HashMap) list.get(position)).get("youhuicode").toString());
    	holder.tvPark.setText((((HashMap) list.get(position)).get("parkname").toString()));
    	holder.tvAddress.setText((((HashMap) list.get(position)).get("parkaddress").toString()));
    				
		// The pattern keeps only the day, so the time of day plays no part in the period label or
		// the expiry check.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//日期格式
		try {
			// starttime and endtime must begin with a yyyy-MM-dd day. SimpleDateFormat.parse reads
			// from the start of the string and ignores any text after the matched part.
			start_date = simpleDateFormat.parse(((HashMap) list.get(position)).get("starttime").toString());
			end_date = simpleDateFormat.parse(((HashMap) list.get(position)).get("endtime").toString());
			
			/*****设备现在系统时间*******/
			system_date = new Date(System.currentTimeMillis());
			system_time = simpleDateFormat.format(system_date);
			
			//时间标签
			holder.tvTimePeriod.setText(simpleDateFormat.format(start_date) + "至" + simpleDateFormat.format(end_date));
		} catch (ParseException e) {
			// On a ParseException the stack trace is printed and binding goes on with whatever
			// dates the fields already hold.
			e.printStackTrace();
		}
		
		// isOver is true while today is before the end date or is that day itself. The string
		// comparison is needed because system_date carries the current time while end_date is
		// midnight of its day, so before alone would be false on the last valid day.
		boolean isOver;
		if(system_date.before(end_date) || simpleDateFormat.format( end_date ).equals(system_time))//当前时间在结束时间之前,或当前时间==结束时间
		{
			isOver = true;
		} else {
			isOver = false;
		}
		
		//条件选择代码
    	if(((HashMap) list.get(position)).get("codeStatus").toString().equals("unuse") && isOver){//优惠券未使用时
    		holder.tvStatus.setText("");
        	holder.tvStatus.setTextColor(context.getResources().getColor(R.color.code_noused));	
        }else if((((HashMap) list.get(position)).get("codeStatus").toString()).equals("used")){//优惠券已使用时
        	holder.tvStatus.setText("");
        	holder.tvStatus.setTextColor(context.getResources().getColor(R.color.code_used));	
        }else if((((HashMap) list.get(position)).get("codeStatus").toString()).equals("unuse") && !isOver) {//优惠券已过期
        	
        	holder.tvStatus.setText("");
        	holder.tvStatus.setTextColor(context.getResources().getColor(R.color.code_nused));
        }
		
		    // Final copies let the listener receive the row view and the button id.
		    final View vi = convertView;
		    final int id = holder.tvUse.getId();
		    //使用优惠券按钮
		    holder.tvUse.setOnClickListener(new UseCodeListener(this,vi,parent,position,id));
		    
		    final int sh_id = holder.tvShare.getId();
		    // The share button gets its own listener with the same row details and its own view
		    // id.
		    holder.tvShare.setOnClickListener(new ShareCodeListener(this, vi, parent, position,sh_id));
		    
      return convertView;
	}
	
	/**
	 * Only the reference is replaced. The list view redraws after notifyDataSetChanged is called.
	 */
	public void setList(ArrayList list) {
		this.list = list;
	}
}
