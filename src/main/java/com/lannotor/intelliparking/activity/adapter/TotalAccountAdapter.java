/*
 * Binds each DataEnity to a row through the quick-adapter library, filling in the plate, the stop
 * time, the parking name and a remaining-days line whose middle part is drawn larger.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.DataEnity;
import com.lannotor.intelliparking.utils.Utils;

import java.util.List;

public class TotalAccountAdapter extends BaseQuickAdapter<DataEnity, BaseViewHolder> {
    private Context mContext;
    private List<DataEnity> mTotalAccountList;

    public TotalAccountAdapter(Context mContext, int layoutId, List<DataEnity> mTotalAccountList) {
        super(layoutId, mTotalAccountList);
        this.mContext = mContext;
        this.mTotalAccountList = mTotalAccountList;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataEnity item) {
        // The span runs from index 2 to one before the end, so the formatted string needs at least
        // three characters. For a ten-character result the enlarged part is indices 2 to 8.
        String s = mContext.getString(R.string.total_account_remain_and_day, item.getDays());
        SpannableString spanString = new SpannableString(s);
        // AbsoluteSizeSpan's int constructor takes a size in pixels, so the value passed is the
        // result of Utils.dip2px applied to 18.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(Utils.dip2px(mContext, 18));
        spanString.setSpan(span, 2, s.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.total_account_license_plate, item.getLicenseNumber()).setText(R.id.total_account_time, item.getStopTime()).setText(R.id.total_account_adress, item.getParkingName()).setText(R.id.last_data_tv, spanString);

    }

}
