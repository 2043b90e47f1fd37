/*
 * Shows a user's merchant coupon codes, each a HashMap of strings, as rows of the
 * shangjiayouhui_code_items layout. getView reuses convertView and its ShangJiaCodeHolder when it
 * can, then fills the title, company, code and park text. It prints the validity window as days
 * and derives a status label and colour from codeStatus and whether the end day has passed. The
 * feedback and navigation views of each row get new click listeners that carry this adapter, the
 * row, the parent, the position and the tapped view's id. The CodeAdapterCallback given at
 * construction is kept in a package-visible field.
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

public class ShangJiaYouHuiCodeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList list = new ArrayList();
	/**
	 * These are scratch values for the row being built. Each getView call overwrites them before
	 * reading them, so they hold only the last row's dates.
	 */
	private Date end_date;
	private Date start_date;
	private Date system_date;
	private String system_time;
	public TextView tv_youhuititle, tv_youhuishangjia, tv_youhuidizhi,
			tv_youhuicode, tv_youhuitimeduan, tv_stadus, tv_fankui, tv_daohang;
	CodeAdapterCallback callback;

	public ShangJiaYouHuiCodeAdapter(Context context, CodeAdapterCallback callback) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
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
	@SuppressLint("SimpleDateFormat") public View getView(int posision, View convertView, ViewGroup parent) {
		View view;
		ShangJiaCodeHolder shangjia_Holder;
		// A null convertView means a new row, so each view is looked up once and kept in the
		// holder via setTag. Otherwise the holder is read back from the recycled row, and all its
		// text is rewritten below.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.shangjiayouhui_code_items, null);
			shangjia_Holder = new ShangJiaCodeHolder(this);
			shangjia_Holder.tvTitle = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuititle);
			shangjia_Holder.tvCompanyName = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuishangjia);
			shangjia_Holder.tvTimeRange = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuitimeduan);
			shangjia_Holder.tvCode = (TextView) view
					.findViewById(R.id.tv_shangjia_youhuicode);
			shangjia_Holder.tvStatus = (TextView) view
					.findViewById(R.id.tv_youhui_code_status);
			shangjia_Holder.tvFankui = (TextView) view.findViewById(R.id.tv_fankui);
			shangjia_Holder.tvParkName = (TextView) view.findViewById(R.id.tv_parkname);
			shangjia_Holder.tvParkAddress = (TextView) view.findViewById(R.id.tv_daohang);
			shangjia_Holder.tvDaohang = (TextView) view.findViewById(R.id.tv_address);
			view.setTag(shangjia_Holder);

		} else {
			view = convertView;
			shangjia_Holder = (ShangJiaCodeHolder) view.getTag();
		}

		// Every key read here must be present because toString is called on each value. The title
		// is wrapped in 【 】.
		shangjia_Holder.tvTitle.setText("【"
				+ ((HashMap<String, String>) list.get(posision)).get(
						"publishTitle").toString() + "】");
		shangjia_Holder.tvCompanyName.setText(((HashMap<String, String>) list
				.get(posision)).get("companyName").toString());
		shangjia_Holder.tvCode.setText(((HashMap<String, String>) list
				.get(posision)).get("youhuicode").toString());
		shangjia_Holder.tvParkName.setText(((HashMap<String, String>) list
				.get(posision)).get("parkname").toString());
		shangjia_Holder.tvParkAddress.setText(((HashMap<String, String>) list
				.get(posision)).get("parkaddress").toString());

		// The pattern is day-only, so start and end parse to midnight of their days, and the range
		// is printed back in the same yyyy-MM-dd form. A ParseException is printed and the method
		// carries on.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			start_date = format
					.parse(((HashMap<String, String>) list.get(posision))
							.get("starttime").toString());
			end_date = format.parse(((HashMap<String, String>) list
					.get(posision)).get("endtime").toString());
			system_date = new Date(System.currentTimeMillis());
			system_time = format.format(system_date);

			shangjia_Holder.tvTimeRange.setText(format.format(start_date) + "至"
					+ format.format(end_date));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		boolean endtime;
		// The code stays valid while now is before end_date or today formats to the same day as
		// end_date. Because end_date is midnight, the second test keeps the whole last day valid.
		// For example, at noon on the end day now is after end_date, but both format to the same
		// string.
		if (system_date.before(end_date) || format.format(end_date).equals(system_time)) {
			endtime = true;
		} else {
			endtime = false;
		}

		// unuse and still valid shows 未使用, used shows 已使用 whatever the date, and unuse past the
		// end day shows 已过期. Any other codeStatus sets no status here.
		if (((HashMap<String, String>) list.get(posision)).get("codeStatus")
				.toString().equals("unuse")
				&& endtime == true) {
			shangjia_Holder.tvStatus.setText("未使用");
			shangjia_Holder.tvStatus.setTextColor(context.getResources().getColor(
					R.color.qusetion_message_chaoshi));
		} else if (((HashMap<String, String>) list.get(posision)).get(
				"codeStatus").toString().equals("used")) {
			shangjia_Holder.tvStatus.setText("已使用");
			shangjia_Holder.tvStatus.setTextColor(context.getResources().getColor(
					R.color.new_0aa969));
		} else if (((HashMap<String, String>) list.get(posision)).get(
				"codeStatus").toString().equals("unuse")
				&& endtime == false) {
			shangjia_Holder.tvStatus.setText("已过期");
			shangjia_Holder.tvStatus.setTextColor(context.getResources().getColor(
					R.color.qusetion_message_feedback));
		}

		// New listeners are made on each bind, so they carry the position this row shows now
		// rather than the one it showed before it was recycled.
		int mReason_ID = shangjia_Holder.tvFankui.getId();
		shangjia_Holder.tvFankui.setOnClickListener(new CodeButtonListener(this, view,parent,posision,mReason_ID));
		int mDaohang_ID = shangjia_Holder.tvDaohang.getId();
		shangjia_Holder.tvDaohang.setOnClickListener(new CodeActionListener(this, view, parent, posision, mDaohang_ID));
		return view;
	}

	/* 写一个方法让外部适配器赋值类的相应数据 */
	public void setList(ArrayList list) {
		// Stores the caller's list by reference. The adapter does not notify itself of the change.
		this.list = list;
	}

}
