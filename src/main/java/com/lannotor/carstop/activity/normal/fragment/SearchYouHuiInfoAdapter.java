/*
 * Lists coupon offers, each a HashMap, with title, merchant, phone, address, park, description and
 * validity period, and a claim button and expand control on each row. falglist keeps one
 * YouHuiFlag per item and is padded in getCount. The description view starts collapsed to
 * maxDescripLine lines. Claim clicks go to YouHuiInfoClickListener with the row view, parent,
 * position and button id, and expand clicks go to YouHuiInfoExpandListener with the position and
 * the row holder.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.YouHuiFlag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchYouHuiInfoAdapter extends BaseAdapter{
	private ArrayList list = new ArrayList();
	private Context context;
	private LayoutInflater mInflater;
	private Date start_date,end_date;
	private SharedPreferences sp;
	/**
	 * Number of lines the collapsed description shows. It is applied only when a row view is first
	 * inflated.
	 */
	int maxDescripLine = 1;
	
	private int oldPostion = -1;
	 /**
	  * Grows to keep pace with list and is never trimmed, so each flag belongs to an index, not to
	  * a particular item.
	  */
	 List falglist = new ArrayList();
	
	MerchantButtonListener callback;
	
	public SearchYouHuiInfoAdapter(Context context, ArrayList list, MerchantButtonListener callback) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		// The list is kept by reference, so later additions appear once the adapter is notified.
		this.list = list;
		this.callback = callback;	
	}
	
	@Override
	public int getCount() {
		
		// getCount runs before rows are drawn, so padding here gives falglist at least list.size()
		// entries before getView needs them. For example, with three flags and five items, two
		// YouHuiFlag(-1, false) entries are added. Nothing is removed when the list shrinks.
		for (int i = falglist.size(); i < list.size(); i++) {
			YouHuiFlag yhf = new YouHuiFlag(-1, false);
			falglist.add(yhf);
		}
		
		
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

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YouHuiInfoViewHolder holder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_bee_youhuiquan_yuyue, null);
			holder = new YouHuiInfoViewHolder(this);
			holder.tvTitle = ((TextView) convertView.findViewById(R.id.tv_youhuititle));
			holder.tvTimePeriod = ((TextView) convertView.findViewById(R.id.tv_youhuitimeduan));
			holder.tvMerchant = ((TextView) convertView.findViewById(R.id.tv_youhuishangjia));
            holder.tvTel = ((TextView) convertView.findViewById(R.id.tv_youhuitel));
            holder.tvAddress = ((TextView) convertView.findViewById(R.id.tv_youhuidizhi));
        	holder.tvInfo = ((TextView) convertView.findViewById(R.id.tv_youhuiinfo));
        	
        	// Height is the line height times maxDescripLine, so with the default of 1 the
        	// description shows one line. This runs only for new views, so a recycled row keeps
        	// the height its previous row left.
        	holder.tvInfo.setHeight(holder.tvInfo.getLineHeight()*maxDescripLine);// 设置默认折叠时的高度
            
        	holder.tvClaim = ((TextView) convertView.findViewById(R.id.tv_linqucode));
        	holder.layoutExpand = ((LinearLayout) convertView.findViewById(R.id.tv_pingzhang_3));
            holder.ivExpand = ((ImageView) convertView.findViewById(R.id.iv_item_expand));
            holder.tvPark = ((TextView) convertView.findViewById(R.id.tv_youhuipark));
            
            convertView.setTag(holder);
		} else {
			holder = (YouHuiInfoViewHolder) convertView.getTag();
		}		
		/******给程序初始化赋值*********/
    	holder.tvTitle.setText(""+ ((HashMap) list.get(position)).get("publishTitle").toString() + "");
		// Every key must be present with a non-null value, because toString is called on each
		// lookup.
		holder.tvMerchant.setText(((HashMap) list.get(position)).get("companyName").toString());
    	holder.tvTel.setText((((HashMap) list.get(position)).get("companyTel").toString()));
    	holder.tvAddress.setText(((HashMap) list.get(position)).get("companyAddress").toString());
    	holder.tvPark.setText(((HashMap) list.get(position)).get("parkname").toString());
    	
    	holder.tvInfo.setText(((HashMap) list.get(position)).get("publishContent").toString());
		
		// The parsed dates only feed the period label. Unlike the code adapter, no expiry check is
		// made.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
			start_date = simpleDateFormat.parse(((HashMap) list.get(position)).get("starttime").toString());
			end_date = simpleDateFormat.parse(((HashMap) list.get(position)).get("endtime").toString());
			//获取时间后格式化
    		holder.tvTimePeriod.setText(simpleDateFormat.format( start_date ) + "至" + simpleDateFormat.format( end_date ));
		
    	} catch (ParseException e) {
			// If parsing fails, the period label keeps the text a recycled view already had.
			e.printStackTrace();
		}
        
        // Final copies pass the row view and the claim button's id to the listener.
        final View vi = convertView;    	
    	final int id = holder.tvClaim.getId();
    	holder.tvClaim.setOnClickListener(new YouHuiInfoClickListener(this,vi,parent,position,id));
        
      
    	// Passing the holder gives the expand listener that row's views along with its position.
    	holder.layoutExpand.setOnClickListener(new YouHuiInfoExpandListener(this, position, holder));
		return convertView;
	} 
}
