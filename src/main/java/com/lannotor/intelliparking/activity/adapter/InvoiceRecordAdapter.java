/*
 * Lists invoice orders in a RecyclerView, one item_invoice_record row per InvoiceOrder.
 * onBindViewHolder fills the order number, amount, time and status text from the entry at that
 * position. The amount string is parsed, reformatted to two decimals and coloured in two spans.
 * The list reference is kept as given, so a rebind shows whatever the caller's list holds at that
 * time.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.model.bean.InvoiceOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvoiceRecordAdapter extends RecyclerView.Adapter {

    private ArrayList<InvoiceOrder> mData;

    private Context mContext;

    private DecimalFormat mDf;

    public InvoiceRecordAdapter(Context context, ArrayList<InvoiceOrder> data) {
        mData = data;
        mContext = context;
        // The pattern always prints two decimal places and at least one integer digit, e.g. 0.5
        // becomes "0.50".
        mDf = new DecimalFormat("######0.00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceOrder invoiceOrder = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mOrder.setText(invoiceOrder.getmOrder());
        // getmMoney must hold a parseable decimal string, since Double.parseDouble throws on null
        // or non-numeric text; e.g. "8" becomes "8.00 元".
        String ss = mDf.format(Double.parseDouble(invoiceOrder.getmMoney())) + " 元";
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // The first span colours the amount and the space; the second colours only the final unit
        // character.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.mMoney.setText(style);
        viewHolder.mTime.setText(invoiceOrder.getmTime());
        viewHolder.mStatus.setText(invoiceOrder.getStatus());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's text views once per holder, so rebinding only sets text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mOrder;

        private TextView mMoney;

        private TextView mMonth;

        private TextView mTime;

        private TextView mStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mOrder = (TextView) itemView.findViewById(R.id.text_order);
            mMoney = (TextView) itemView.findViewById(R.id.text_money);
            mTime = (TextView) itemView.findViewById(R.id.text_time);
            mStatus = (TextView) itemView.findViewById(R.id.text_status);
        }
    }
}
