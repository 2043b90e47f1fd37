/*
 * Shows monthly-card purchase records through BaseQuickAdapter. Each row shows the plate, the date
 * part of the stop time and the parking name, and has a renewal button. Taps on that button go to
 * the host's child-click handler.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.DataEnity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Description 包月购买记录
 */
public class MonthCardAdapter extends BaseQuickAdapter<DataEnity, BaseViewHolder> {
    private Context mContext;
    private List<DataEnity> mTotalAccountList;

    public MonthCardAdapter(Context context, int layoutResId, List<DataEnity> data) {
        super(layoutResId, data);
        mContext = context;
        mTotalAccountList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DataEnity item) {
        // substring(0, 10) keeps the date part of a "yyyy-MM-dd HH:mm:ss" value. A stop time
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        helper.setText(R.id.total_account_license_plate, item.getLicenseNumber())
                .setText(R.id.total_account_time, item.getStopTime().substring(0, 10))
                .setText(R.id.total_account_adress, item.getParkingName())
                .addOnClickListener(R.id.total_account_renewal);

    }

    /**
     * Returns today's date as "yyyy-MM-dd" in the default time zone.
     */
    public String getCurrenTime1() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

}
