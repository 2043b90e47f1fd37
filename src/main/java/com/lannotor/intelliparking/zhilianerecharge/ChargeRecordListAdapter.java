/*
 * Binds each ChargeRecordBean to one row of the charge record list. A row shows the site name, the
 * start time to the minute, the total fee with two decimals and the bill number, then a status
 * label, colour and picture chosen by the numeric charge status. BaseQuickAdapter calls convert
 * for each row it binds, and the activity supplies the item layout, the shared record list and the
 * Context used to look up string resources.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.util.List;

public class ChargeRecordListAdapter extends BaseQuickAdapter<ChargeRecordBean, BaseViewHolder> {
    private Context mContext;
    private List<ChargeRecordBean> data;
    /**
     * Prints at least one integer digit and exactly two decimals: 3.5 prints as 3.50 and 0.456 as
     * 0.46.
     */
    private DecimalFormat mDf = new DecimalFormat("######0.00");

    public ChargeRecordListAdapter(int layoutResId, List<ChargeRecordBean> data, Context context) {
        super(layoutResId,data);
        this.data=data;
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordBean item) {
        // longDate2String always yields the 19-character yyyy-MM-dd HH:mm:ss form, so
        // substring(0,16) keeps the date with hours and minutes and drops the seconds.
        helper.setText(R.id.item_charge_record_title,mContext.getString(R.string.charging_record_charging_site)+item.getSiteName()) //地址
                .setText(R.id.item_charge_record_start_time,mContext.getString(R.string.charging_record_start_time)+longDate2String(item.getStartTime()).substring(0,16)) //充电时间
                .setText(R.id.item_charge_record_fee,mContext.getString(R.string.charging_record_charging_fee)+mDf.format(item.getFeeTotal() )+mContext.getString(R.string.charging_record_yuan))  //充电费用
                .setText(R.id.item_charge_record_num,"NO."+item.getBillId());

        // Each branch sets the label, the rl_img background and the img_charge_status image,
        // because rows are recycled and any view left unset would show the previous item's state.
        // Statuses 0 to 5 use an orange label; 6 and 7 share the green finished label and
        // background.
        if (item.getChargeStatus()== 0){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_have_create)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340"));
            helper.setBackgroundRes(R.id.rl_img,R.drawable.transparent_bg);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
        }else if (item.getChargeStatus() == 1){  //已取消
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_have_cancel)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340"));
            helper.setBackgroundRes(R.id.rl_img,R.drawable.charge_record_cancel);
        }else if (item.getChargeStatus() == 2){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_charging)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340"));//"充电中"
            // Charging is the only status that sets a status image; each other branch resets it to
            // transparent_bg.
            helper.setImageResource(R.id.img_charge_status, R.drawable.charge_record_charging);
            helper.setBackgroundRes(R.id.rl_img,R.drawable.transparent_bg);
        } else if (item.getChargeStatus() == 3){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_stoped)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340")); //"充电中止"
            helper.setBackgroundRes(R.id.rl_img,R.drawable.transparent_bg);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
         }else if (item.getChargeStatus() == 4){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_finish_to_put_gun)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340"));//"充电完成，未录入电量，未拔枪"
            helper.setBackgroundRes(R.id.rl_img,R.drawable.transparent_bg);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
        }else if (item.getChargeStatus() == 5){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_delay_caculate_fee)).setTextColor(R.id.tv_status, Color.parseColor("#ff8340"));//"充电完成，未录入电量，已拔枪，等待计费"
            helper.setBackgroundRes(R.id.rl_img,R.drawable.transparent_bg);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
        }else if (item.getChargeStatus() == 6) {
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_have_finish)).setTextColor(R.id.tv_status, Color.parseColor("#39a713"));//"已完成"
            helper.setBackgroundRes(R.id.rl_img, R.drawable.charge_record_finish);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
        }else if (item.getChargeStatus() == 7){
            helper.setText(R.id.tv_status,mContext.getString(R.string.charging_record_have_finish)).setTextColor(R.id.tv_status,Color.parseColor("#39a713"));//"已完成"
            helper.setBackgroundRes(R.id.rl_img,R.drawable.charge_record_finish);
            helper.setImageResource(R.id.img_charge_status,R.drawable.transparent_bg);
        }




    }

    /**
     * Formats epoch milliseconds with Android's DateFormat, using the device's default time zone,
     * so the same record can show a different hour on devices set to different zones.
     */
    public String longDate2String(long longDate) {
        String datetime = DateFormat.format("yyyy-MM-dd HH:mm:ss", longDate).toString();
        return datetime;
    }
}
