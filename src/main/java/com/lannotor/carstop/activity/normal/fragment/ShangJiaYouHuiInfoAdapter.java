/*
 * Shows merchant coupon offers, each a HashMap of strings, as rows of the shangjiayouhui_items
 * layout, with the list given at construction. getView reuses convertView's ShangJiaInfoHolder
 * when it can. It fills the title, company name, phone, address, park name and description, and
 * prints the validity window as yyyy-MM-dd days. The apply view gets an InfoActionListener with
 * the row, parent, position and its own id. The description block gets an InfoExpandListener that
 * holds the row's holder.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ShangJiaYouHuiInfoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList list = new ArrayList();
	/**
	 * Number of description lines a new row shows. tvShuoming is sized to this many line heights
	 * when the row is inflated.
	 */
	int maxDescripLine = 1;
	boolean isExpand;
	private Date end_date;
	private Date start_date;
	ShangJiaInfoCallback callback;
	private SharedPreferences sp;


	/**
	 * The list is kept by reference and no setter exists, so changes must be made to this same
	 * list object.
	 */
	public ShangJiaYouHuiInfoAdapter(Context context, ArrayList list, ShangJiaInfoCallback callback) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.callback=callback;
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
		return position;
	}

	@Override
	@SuppressLint("SimpleDateFormat") public View getView(final int posision, View convertView, final ViewGroup parent) {
		View view;
		final ShangJiaInfoHolder shangjia_Holder;
		// A new row is inflated only when there is nothing to recycle. Each view is looked up once
		// and stored in the holder through setTag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.shangjiayouhui_items, null);
			shangjia_Holder = new ShangJiaInfoHolder(this);
			shangjia_Holder.tvTitle = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuititle);
			shangjia_Holder.tvTimeRange = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuitimeduan);
			shangjia_Holder.tvCompanyName = (TextView) view
					.findViewById(R.id.tv_shangjia_name);
			shangjia_Holder.tvCompanyPhone = (TextView) view
					.findViewById(R.id.tv_shangjia_phone);
			shangjia_Holder.tvCompanyAddress = (TextView) view
					.findViewById(R.id.tv_shangjia_address);
			shangjia_Holder.tvShuoming = (TextView) view.findViewById(R.id.tv_shuoming);
			// 初始化的时候让描述行数高度置位最大行的高度
			shangjia_Holder.tvShuoming.setHeight(shangjia_Holder.tvShuoming.getLineHeight() * maxDescripLine);
			shangjia_Holder.tvShenqing = (TextView) view.findViewById(R.id.tv_sq);
			shangjia_Holder.lyDescription = (LinearLayout) view.findViewById(R.id.ly_ms);
			shangjia_Holder.imgOpen = (ImageView) view.findViewById(R.id.img_open);
			shangjia_Holder.tvParkName = (TextView) view.findViewById(R.id.tv_yqname);
			view.setTag(shangjia_Holder);
		} else {
			// A recycled row keeps its holder and the description height it last had, since the
			// height is set only on inflation.
			view = convertView;
			shangjia_Holder = (ShangJiaInfoHolder) view.getTag();
		}

		// Each key read here must exist because toString is called on every value.
		shangjia_Holder.tvTitle.setText("【"
				+ ((HashMap<String, String>) list.get(posision)).get(
						"publishTitle").toString() + "】");
		shangjia_Holder.tvCompanyName.setText(((HashMap<String, String>) list
				.get(posision)).get("companyName").toString());
		shangjia_Holder.tvCompanyPhone.setText(((HashMap<String, String>) list
				.get(posision)).get("companyTel").toString());
		shangjia_Holder.tvCompanyAddress.setText(((HashMap<String, String>) list
				.get(posision)).get("companyAddress").toString());
		shangjia_Holder.tvParkName.setText(((HashMap<String, String>) list
				.get(posision)).get("parkname").toString());
		shangjia_Holder.tvShuoming.setText(((HashMap<String, String>) list
				.get(posision)).get("publishContent").toString());

		// Dates parse and print in the same day-only pattern. A ParseException is printed, and the
		// rest of the row is still bound.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			start_date = format
					.parse(((HashMap<String, String>) list.get(posision))
							.get("starttime").toString());
			end_date = format.parse(((HashMap<String, String>) list
					.get(posision)).get("endtime").toString());

			shangjia_Holder.tvTimeRange.setText(format.format(start_date) + "至"
					+ format.format(end_date));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// ID is the apply view's own id, passed with the position. Building a new listener on each
		// bind keeps the position current for recycled rows.
		final int ID = shangjia_Holder.tvShenqing.getId();
		shangjia_Holder.tvShenqing.setOnClickListener(new InfoActionListener(this, view, parent, posision, ID));
		
		// The expand listener gets the holder rather than a position, so it works on this row's
		// own views.
		shangjia_Holder.lyDescription.setOnClickListener(new InfoExpandListener(this, shangjia_Holder));
		
		return view;
	}

}
