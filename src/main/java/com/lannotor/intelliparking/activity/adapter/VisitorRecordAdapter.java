/*
 * Binds a list of visitor-record groups, each a map holding a "date" string and a "list" of
 * strings, to rows that show the date, a clickable image and a nested ListView. getView reads each
 * map, trims the date and hands the string list to a new VisitorRecordItemAdapter, which inflates
 * one text row per string. Both adapters reuse recycled rows through view holders stored as tags.
 * Every row's image click goes to the single ImageClickListener given to the constructor.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 访客 记录单适配器
 */
public class VisitorRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mData;
	private ImageClickListener mClickListener;

	/**
	 * Callback for a tap on any row's image; it carries no position, so the listener can't tell
	 * which row was tapped.
	 */
	public interface ImageClickListener {
		public void imageClick();
	}

	public VisitorRecordAdapter(Context context,
			List<Map<String, Object>> data, ImageClickListener l) {

		super(context);
		this.mContext = context;
		this.mData = data;
		this.mClickListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_visitor_record, null);
			viewHolder.textTime = (TextView) convertView
					.findViewById(R.id.text_date);
			viewHolder.listView = (ListView) convertView
					.findViewById(R.id.listview);
			viewHolder.timeImg = (ImageView) convertView
					.findViewById(R.id.img_timeselect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each map needs a "date" of at least 10 characters, since only the first 10 are shown (a
		// 19-character value keeps 10), and a "list" that is an ArrayList of strings. A missing
		// date throws NullPointerException, a shorter one StringIndexOutOfBoundsException, and
		// another list type ClassCastException.
		Map<String, Object> map = mData.get(position);
		viewHolder.textTime.setText(map.get("date").toString().substring(0, 10));
		// A new listener is set on every bind, so the one left on a recycled view is replaced.
		viewHolder.timeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.imageClick();
			}
		});

		ArrayList<String> list = (ArrayList<String>) map.get("list");

		// A fresh inner adapter is built on every bind, so a recycled row always shows the list of
		// its current position.
		VisitorRecordItemAdapter mAdapter = new VisitorRecordItemAdapter(
				mContext, list);
		viewHolder.listView.setAdapter(mAdapter);

		return convertView;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	// 内部的条目记录列表的适配器
	public class VisitorRecordItemAdapter extends BaseAdapter {

		private List<String> mData;
		private Context context;

		public VisitorRecordItemAdapter(Context context, List<String> mData) {
			super(context);
			this.mData = mData;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderItem viewHolderItem;

			if (convertView == null) {
				viewHolderItem = new ViewHolderItem();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_visitor_subscribe_item, null);

				viewHolderItem.textplate = (TextView) convertView
						.findViewById(R.id.text_plate);

				convertView.setTag(viewHolderItem);

			} else {
				viewHolderItem = (ViewHolderItem) convertView.getTag();
			}

			viewHolderItem.textplate.setText(mData.get(position));

			return convertView;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		private class ViewHolderItem {
			TextView textplate;
		}
	}

	private static class ViewHolder {
		TextView textTime;
		ListView listView;
		ImageView timeImg;
	}

}
