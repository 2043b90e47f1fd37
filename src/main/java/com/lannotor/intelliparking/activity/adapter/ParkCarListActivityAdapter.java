/*
 * Shows a list of vehicles as a RecyclerView. Each row shows a SortEntity name and a divider that
 * is hidden on the last row. Taps are passed to the listener given at construction with the row
 * position. That position is read from the item view's tag, which onBindViewHolder refreshes on
 * every bind.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.weixinlianxiren.SortEntity;

import java.util.ArrayList;

/**
 * @Description 选择车辆
 *
 */
public class ParkCarListActivityAdapter extends RecyclerView.Adapter  {
    private ArrayList<SortEntity> mData;
    private Context mContext;
    private OnItemCLickListener mOnItemClickListener;


    public interface OnItemCLickListener {
        void onItemClick(View view, int position);
    }

    public ParkCarListActivityAdapter(Context context, ArrayList<SortEntity> data, OnItemCLickListener onItemClickListener) {
        mContext = context;
        mData = data;
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the row's layout params without adding it,
        // since RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_carlist, parent, false);
        // The listener is set once per created view. It reads the position from the tag and not
        // from a captured value, so a recycled view reports its latest bound position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextPlate.setText(mData.get(position).getName());
        viewHolder.itemView.setTag(position);

        // Hides the divider only on the last row. For example, with 3 items, positions 0 and 1
        // show it and position 2 hides it.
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


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextPlate;
        private View mViewTemp;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextPlate = itemView.findViewById(R.id.text_plate);
            mViewTemp = itemView.findViewById(R.id.view_temp);

        }
    }
}
