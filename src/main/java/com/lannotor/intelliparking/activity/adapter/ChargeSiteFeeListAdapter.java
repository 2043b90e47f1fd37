/*
 * Lists time-of-day price bands for a charging site, one row per TimedPriceBean, through the
 * BaseQuickAdapter convert callback. Each row shows the band's start-end range, a combined
 * per-degree price, and either a delay fee or the "none" text when that fee is zero.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.model.bean.TimedPriceBean;

import java.text.DecimalFormat;
import java.util.List;

public class ChargeSiteFeeListAdapter extends BaseQuickAdapter<TimedPriceBean, BaseViewHolder> {
    private List<TimedPriceBean> data;
    private Context mContext;
    private DecimalFormat mDf = new DecimalFormat("######0.00");

    public ChargeSiteFeeListAdapter(int layoutResId, List<TimedPriceBean> data, Context context) {
        super(layoutResId, data);
        this.data = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimedPriceBean item) {
        // Power and service are summed and then divided by 100.0, so both are treated as
        // hundredths; e.g. 80 + 45 = 125 gives "1.25".
        double amount_double = (item.getPower()+item.getService())/100.0;
        helper.setText(R.id.fee_time_tv,item.getStart()+"-"+item.getEnd())
                .setText(R.id.fee_fee_tv, String.format("%.2f",amount_double)+mContext.getString(R.string.rechargeing_pile_degree));



        if (item.getDelay()==0){
            helper.setText(R.id.fee_delay_fee_tv, mContext.getString(R.string.rechargeing_pile_null));
        }else {
            // The delay fee is scaled the same way and formatted with two decimals, e.g. 50 gives
            // "0.50" followed by the per-minute string.
            helper.setText(R.id.fee_delay_fee_tv, mDf.format(item.getDelay()/100.)+mContext.getString(R.string.rechargeing_pile_minute));
        }
    }
}
