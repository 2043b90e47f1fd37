/*
 * Adapts one list of ConsumeRecord objects for a list view, one row per record showing station,
 * day label, amount description and amount. SearchFragment builds one of these adapters per
 * consumption group list and hands the list in by reference, so the adapter always reads the
 * current contents. Each row's detail view gets a ConsumeDetailClickListener that carries the row
 * position.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.ConsumeRecord;
import com.lannotor.carstop.utils.DateUtils;

import java.util.List;

/**
 * 卡查询中消费记录
 * 
 */
public class SearchFragment$ConsumerAdapter extends BaseAdapter{

	final SearchFragment fragment;
    List consumptionList;

	   
	/**
	 * The list is stored as given, so items that callers add to it later appear once the list view
	 * is told the data changed.
	 */
	public SearchFragment$ConsumerAdapter(SearchFragment fragment,
			List consumptionList) {
		this.fragment = fragment;
		this.consumptionList = consumptionList;
	}

	@Override
	public int getCount() {
		return consumptionList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return consumptionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ConsumerViewHolder holder = null;
		// A row is inflated and its TextViews looked up only when the list has no view to recycle.
		// The holder is stored as the view tag, so recycled rows skip every findViewById call.
		if(view == null) {
			view = this.fragment.getActivity()
					.getLayoutInflater().inflate(R.layout.i_consumption_item,
							null);
			holder = new ConsumerViewHolder(this);
			holder.tvTime = ((TextView) view.findViewById(R.id.tv_time));
            holder.tvStation = ((TextView) view.findViewById(R.id.tv_station));
            holder.tvBalance = ((TextView) view.findViewById(R.id.tv_balance));
            holder.tvBalance1 = ((TextView) view.findViewById(R.id.tv_balance1));
            holder.tvDetail = ((TextView) view.findViewById(R.id.tv_detail));
            view.setTag(holder);
		} else {
			holder = (ConsumerViewHolder) view.getTag();
		}
		// A null entry leaves the row with whatever a recycled view last showed.
		if(holder != null && consumptionList.get(position)!= null) {
			holder.tvStation.setText(((ConsumeRecord)consumptionList.get(position)).stationName);
			// The first ten characters of consumeTime are compared with fragment.currentDate,
			// which is cut the same way from DateUtils.getCurrentTime. A consumeTime shorter than
			// ten characters throws here.
			String time = ((ConsumeRecord)consumptionList.get(position)).consumeTime
	                .substring(0, 10);
			// Records from the current day, or from the day before as given by getOffsetDate with
			// "-1", get a fixed label. Older records show characters 5 through 9 of consumeTime
			// instead.
			String text2 = fragment.currentDate.equals(time) ? ""
	                : 
	                   DateUtils.getOffsetDate(fragment.currentDate, "-1").equals(
	                                time) ? ""
	                        :
	                         ((ConsumeRecord)consumptionList.get(position)).consumeTime
	                                .substring(5, 10);
	        holder.tvTime.setText(text2);
			holder.tvBalance1.setText(((ConsumeRecord)consumptionList.get(position)).amountDesc );
			holder.tvBalance.setText(((ConsumeRecord)consumptionList.get(position)).amount + "");
			
			// A new listener is built on every bind, so a recycled row reports the position it
			// shows now, not the one it was inflated for.
			holder.tvDetail.setOnClickListener(new ConsumeDetailClickListener(this,
					position));
			
		}
		
		return view;
	}
}
