/*
 * Lists vehicle plate numbers in a RecyclerView and reports taps to the OnItemCLickListener given
 * at construction. onBindViewHolder stores the row's position in the item view's tag. The click
 * listener, set once in onCreateViewHolder, reads that tag back, so the position reported is the
 * one from the most recent bind. The view_temp view is hidden on the last row only.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;

import java.util.ArrayList;

public class InvoiceCarListAdapter extends RecyclerView.Adapter {

    private OnItemCLickListener mOnItemClickListener;

    private ArrayList<CarNumberMessageItem> mData;

    private Context mContext;

    public InvoiceCarListAdapter(Context context, ArrayList<CarNumberMessageItem> data, OnItemCLickListener onItemClickListener) {
        mContext = context;
        mData = data;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_carlist, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int cast relies on onBindViewHolder having set the tag before any tap can
                // reach this row.
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextPlate.setText(mData.get(position).getPlateNumber());
        viewHolder.itemView.setTag(position);
        // Hidden only at the last index: with 3 plates, row 2 hides it while rows 0 and 1 show it.
        // The else branch restores visibility on recycled holders.
        if (position >= mData.size() - 1) {
            viewHolder.mViewTemp.setVisibility(View.GONE);
        } else {
            viewHolder.mViewTemp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Receives the tapped row view and the position read from its tag.
     */
    public interface OnItemCLickListener {
        void onItemClick(View view, int postion);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextPlate;
        private View mViewTemp;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextPlate = (TextView) itemView.findViewById(R.id.text_plate);
            mViewTemp = (View) itemView.findViewById(R.id.view_temp);
        }
    }
}
