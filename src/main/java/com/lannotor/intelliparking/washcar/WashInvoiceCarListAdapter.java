/*
 * Binds the shared car list to RecyclerView rows showing the plate number, and reports row clicks
 * with the adapter position to the listener given at construction. The position reaches the click
 * handler through the row view's tag, which is set on each bind.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;

public class WashInvoiceCarListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this initial list with the caller's list, so the caller's later
     * changes show after notifyDataSetChanged.
     */
    private ArrayList<WashCarNumItem> mData = new ArrayList<>();
    private Context mContext;
    private OnItemCLickListener mOnItemClickListener;

    public WashInvoiceCarListAdapter(Context context, ArrayList<WashCarNumItem> data,
                                 OnItemCLickListener onItemClickListener) {
        mContext = context;
        mData = data;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_carlist, parent, false);
        // One listener is attached per created view. It reads the position from the tag at click
        // time, because a recycled holder is rebound to other positions.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        });
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextPlate.setText(mData.get(position).getPlateNo());
        // The position is boxed to an Integer, and the cast in the click handler depends on that.
        viewHolder.itemView.setTag(position);

        // Divider is hidden only under the last item; recycled holders must get it back
        if(position>=mData.size()-1){
            // With three cars, positions 0 and 1 keep the divider, and position 2 (which is >= 3 -
            // 1) hides it.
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
            mTextPlate = (TextView) itemView.findViewById(R.id.text_plate);
            mViewTemp = itemView.findViewById(R.id.view_temp);

        }
    }

    public interface OnItemCLickListener {
        /**
         * The position is the index into the adapter's list at the last bind.
         */
        public void onItemClick(View v, int postion);
    }

}
