/*
 * Renders charging-port entries in a BaseQuickAdapter list; the library calls convert once per
 * item with a view helper and the bean. Each row shows the port title, then a status icon and
 * status text. These are chosen first by whether the port is online and then by matching its
 * status string against a fixed, case-sensitive sequence of values.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.model.bean._ChargePortBean;

import java.util.List;

public class ChargeSiteDeviceListAdapter extends BaseQuickAdapter<_ChargePortBean, BaseViewHolder> {

    private List<_ChargePortBean> data;
    private Context mContext;

    public ChargeSiteDeviceListAdapter(int layoutResId, List<_ChargePortBean> data, Context context) {
        super(layoutResId, data);
        this.data = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, _ChargePortBean item) {
        helper.setText(R.id.charge_port_name_tv, item.getTitle());
        // The online check comes before the status string is read, so an offline port shows the
        // offline icon and text whatever its status holds.
        if (!item.isOnline()) {
            helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.offline);
            helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_offline));
        } else {
            // An online port must carry a non-null status, because equals is called on it directly
            // in every branch.
            if (item.getStatus().equals("disabled")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.charge_taboo);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_disabled));
            } else if (item.getStatus().equals("connected")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.charge_blue);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_gun_in));
            } else if (item.getStatus().equals("occupied")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.charge_occ);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_occupied));
            } else if (item.getStatus().equals("error")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_empty_data);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_maintenance));
            } else if (item.getStatus().equals("stop")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_charge_stop);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_to_put_gun));
            } else if (item.getStatus().equals("idle")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.yichaqiang);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_idle));
            } else if (item.getStatus().equals("charging") && item.getBatteryCharged()!=0) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_search_shape_19);
                helper.setText(R.id.charge_port_status_im, item.getBatteryCharged()+"%");
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_charging));
            } else if (item.getStatus().equals("charging")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_charge_charging);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_charging));
            } else if (item.getStatus().equals("stopped")) {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_charge_stop);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_to_put_gun));
            } else {
                helper.setBackgroundRes(R.id.charge_port_status_im, R.drawable.icon_charge_stop);
                helper.setText(R.id.charge_port_percent_tv, mContext.getString(R.string.rechargeing_pile_to_put_gun));
            }
        }
    }
}
