/*
 * Lists feedback entries, each a HashMap of strings, as rows of the suggests_items layout. getView
 * inflates and tags a SuggestHolder only when convertView is null, then reads it back with getTag
 * for every row. It fills the type, time, content, reply and state for the position. The state is
 * mapped to a coloured label, and the reply block shows only when a reply exists.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SuggestAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The constructor always replaces this with the caller's list, so the initial ArrayList is
	 * never read.
	 */
	private ArrayList list = new ArrayList();

	public SuggestAdapter(Context context, ArrayList list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);// 上下文对象传递到inflater
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();// 集合数据的长度
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);// 获得对应参数位置的对象
	}

	@Override
	public long getItemId(int position) {
		return position;// 获得对象的id
	}

	@Override
	public View getView(int posision, View convertView, ViewGroup parent) {
		// A holder is made only for a newly inflated row. A recycled row already carries the one
		// set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.suggests_items, null);// 加载每个对象的布局
			SuggestHolder Suggest_Holder = new SuggestHolder(this);
			Suggest_Holder.tvState = (TextView) convertView
					.findViewById(R.id.suggest_states);
			Suggest_Holder.tvNeirong = (TextView) convertView
					.findViewById(R.id.suggest_neirong);
			Suggest_Holder.tvType = (TextView) convertView
					.findViewById(R.id.suggest_time);
			Suggest_Holder.tvTime = (TextView) convertView
					.findViewById(R.id.suggest_day);
			Suggest_Holder.tvHuifu = (TextView) convertView
					.findViewById(R.id.suggest_byname);
			Suggest_Holder.lyHuifu = (LinearLayout) convertView
					.findViewById(R.id.suggest_huifu);
			convertView.setTag(Suggest_Holder);
		}

		// Read back for new and recycled rows alike, since the branch above tags every newly
		// inflated view.
		SuggestHolder Suggest_Holder = (SuggestHolder) convertView.getTag();

		Suggest_Holder.tvType.setText(((HashMap<String, String>) list.get(posision))
				.get("tepy").toString());

		Suggest_Holder.tvTime.setText(((HashMap<String, String>) list.get(posision))
				.get("time").toString());

		Suggest_Holder.tvNeirong.setText(((HashMap<String, String>) list.get(posision))
				.get("neirong").toString());
		
		Suggest_Holder.tvState.setText(((HashMap<String, String>) list.get(posision))
				.get("state").toString());

		// 回复信息

		if (((HashMap<String, String>) list.get(posision)).get("huifu").length() > 0
				&& !(((HashMap<String, String>) list.get(posision)).get(
						"huifu").toString().isEmpty())) {
			Suggest_Holder.lyHuifu.setVisibility(View.VISIBLE);
			Suggest_Holder.tvHuifu
					.setText(((HashMap<String, String>) list.get(posision))
							.get("huifu").toString());
		} else {
			Suggest_Holder.lyHuifu.setVisibility(View.INVISIBLE);
		}

		// The state was written raw above and is replaced here. "false" becomes 处理中 and "true"
		// becomes 已处理, each with its own colour, and any other value stays as raw text.
		String states = ((HashMap<String, String>) list.get(posision)).get(
				"state").toString();
		if (states.equals("false")) {
			Suggest_Holder.tvState.setTextColor(0xff5BB6FB);
			Suggest_Holder.tvState.setText("处理中");
		} else if (states.equals("true")) {
			Suggest_Holder.tvState.setTextColor(0xffFF4D79);
			Suggest_Holder.tvState.setText("已处理");
		}
		return convertView;
	}
}
