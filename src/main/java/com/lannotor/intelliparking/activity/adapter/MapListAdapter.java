/*
 * Shows a list of charging sites with a name, address, distance, and free fast and slow charger
 * counts. Each row has a navigation area that reports its row position to a callback given at
 * construction. Rows are reused through a tagged ViewHolder.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;

import java.util.ArrayList;

/**
 * 地图列表
 */
public class MapListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BaiDuDataInfao> mData;
    /**
     * Receives taps on a row's navigation area. It may be null, in which case taps are ignored.
     */
    private daoHnagOnclickListener mClicker;
    /**
     * Called with the position of the row whose navigation area was tapped.
     */
    public interface daoHnagOnclickListener {
        public void daoHangOnclick(int position);
    }
    public MapListAdapter(Context context, ArrayList<BaiDuDataInfao> data,daoHnagOnclickListener l) {
        // Only the context goes to the superclass. The count and the row data come from mData.
        super(context);
        mContext = context;
        mData = data;
        mClicker = l;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_main_map_list, null);
            viewHolder.name_tv = convertView.findViewById(R.id.mp_list_charge_site_name_tv);
            viewHolder.address_tv = convertView.findViewById(R.id.mp_list_charge_site_address);
            viewHolder.info_tv = convertView.findViewById(R.id.mp_list_distance_info_tv);
            viewHolder.fast_number_tv = convertView.findViewById(R.id.mp_list_empty_fast_charge_number_tv);
            viewHolder.slow_number_tv = convertView.findViewById(R.id.mp_list_empty_slow_charge_number_tv);
            viewHolder.ll_daohang = convertView.findViewById(R.id.ll_navigation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaiDuDataInfao baiDuDataInfao = mData.get(position);
        viewHolder.name_tv.setText(baiDuDataInfao.getTitle());
        // The distance line is the distance label resource, a space, then the item's distance
        // text.
        viewHolder.info_tv.setText(mContext.getString(R.string.recharge_list_distance) + " " + baiDuDataInfao.getDistance());

        // getDeviceStats is dereferenced directly, so each item needs non-null device stats. Each
        // count is followed by its unit string.
        viewHolder.fast_number_tv.setText(baiDuDataInfao.getDeviceStats().getFastChargers() +mContext.getString(R.string.recharge_list_fast_charging_unit));
        viewHolder.slow_number_tv.setText(baiDuDataInfao.getDeviceStats().getSlowChargers() +mContext.getString(R.string.recharge_list_slow_charging_unit));

        viewHolder.address_tv.setText(baiDuDataInfao.getMapAddress());

        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        viewHolder.ll_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicker!=null) {
                    mClicker.daoHangOnclick(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView name_tv;
        TextView info_tv;
        TextView fast_number_tv;
        TextView slow_number_tv;
        TextView address_tv;
        LinearLayout ll_daohang;
    }
}
