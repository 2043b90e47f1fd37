/*
 * Binds a list of PagerInvoiceInfo records to list rows. Each row inflates
 * item_pagerinvoice_record once and keeps its four TextViews in a ViewHolder stored as the view's
 * tag. The row then shows the record's order id, its money with a ¥ prefix, its date-time and its
 * bill state.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

public class PagerInvoiceRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, and getCount and getView read it on every call, so
     * after changing the list the caller must call notifyDataSetChanged.
     */
    private List<PagerInvoiceInfo> data;

    public PagerInvoiceRecordAdapter(Context context, List<PagerInvoiceInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        PagerInvoiceRecordAdapter.ViewHolder holder = new PagerInvoiceRecordAdapter.ViewHolder();
        // Only a freshly inflated row looks its views up; a recycled convertView already carries
        // its holder as its tag, which the else branch reads back.
        if (view == null){
            view = View.inflate(context, R.layout.item_pagerinvoice_record,null);
            holder.item_pager_order = (TextView) view.findViewById(R.id.item_pager_order);
            holder.item_pager_money = (TextView) view.findViewById(R.id.item_pager_money);
            holder.item_pager_time = (TextView) view.findViewById(R.id.item_pager_time);
            holder.item_pager_state = (TextView) view.findViewById(R.id.item_pager_state);
            view.setTag(holder);
        }else {
            holder = (PagerInvoiceRecordAdapter.ViewHolder) view.getTag();
        }
        holder.item_pager_order.setText(data.get(position).getOrderId());
        // Money is shown as returned with a ¥ prefix and no formatting, e.g. 12.5 becomes ¥12.5.
        holder.item_pager_money.setText("¥" + data.get(position).getMoney());
        holder.item_pager_time.setText(data.get(position).getDateTime());
        holder.item_pager_state.setText(data.get(position).getBillstates());
        return view;
    }

    static class ViewHolder{
        TextView item_pager_order;
        TextView item_pager_money;
        TextView item_pager_time;
        TextView item_pager_state;

    }
}
