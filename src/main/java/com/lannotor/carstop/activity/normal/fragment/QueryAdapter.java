/*
 * Shows query results held as a list of HashMaps, one row per map. Each row reads the string
 * values under "yuanyin", "shijian", "koufen" and "zhuangtai" into four text views. getView
 * inflates a row only when convertView is null and otherwise takes the saved holder from the tag,
 * then refills every field and colours the status.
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

import java.util.ArrayList;
import java.util.HashMap;

public class QueryAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so l is what getCount and
	 * getView read.
	 */
	private ArrayList list = new ArrayList();

	public QueryAdapter(Context context, ArrayList l)
	{
		this.mInflater = LayoutInflater.from(context);
		this.list = l;
	}

	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int arg0)
	{
		return this.list.get(arg0);
	}

	public long getItemId(int arg0)
	{
		return arg0;
	}

	@SuppressLint({ "InflateParams" })
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		QueryHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(
					R.layout.query_adapter_item, null);
			holder = new QueryHolder(this);
			holder.reason = ((TextView) convertView.findViewById(R.id.query_reason));
			holder.time = ((TextView) convertView.findViewById(R.id.query_time));
			holder.status = ((TextView) convertView.findViewById(R.id.query_status));
			holder.deduction = ((TextView) convertView.findViewById(R.id.query_deduction));

			convertView.setTag(holder);
		} else
		{
			holder = (QueryHolder) convertView.getTag();
		}
		// Each map must hold all four keys with String values; a missing key yields null, and the
		// toString call then throws NullPointerException.
		System.out.println("准备取值" + ((String) ((HashMap) this.list.get(position)).get("shijian")).toString());
		holder.reason.setText(((String) ((HashMap) this.list.get(position))
				.get("yuanyin")).toString());
		holder.time.setText(((String) ((HashMap) this.list.get(position))
				.get("shijian")).toString());
		holder.deduction.setText(((String) ((HashMap) this.list.get(position))
				.get("koufen")).toString());
		String status_conditon = ((String) ((HashMap) this.list.get(position))
				.get("zhuangtai")).toString();
		// Only "0" and "1" are handled. "0" shows 未处理 (unprocessed) in 0xFFFF0000, opaque red, and
		// "1" shows 已处理 (processed) in 0xFF6666FF. Any other value leaves whatever text and colour
		// the reused row last had.
		if (status_conditon.equals("0")) {
			holder.status.setTextColor(-65536);
			holder.status.setText("未处理");
		} else if (status_conditon.equals("1")) {
			holder.status.setTextColor(-10066177);
			holder.status.setText("已处理");
		}
		System.out.println("显示数据");
		return convertView;
	}
}
