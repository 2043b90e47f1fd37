/*
 * Binds each wash order in the caller's list to a timeline row showing pay status, run status,
 * amount, pay method, order number, address and time. getView fills one row at a time and reuses
 * inflated rows through ViewHolder tags. Tapping a row's feedback area opens a confirm dialog that
 * launches FeedBackActivity with the order id. Tapping the status of an order whose run status is
 * zhengzaixiche calls gotoStop, which posts an emergency stop and reports the server's answer
 * through the StopUrgent callback given to the constructor.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.mine.FeedBackActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterWashCarRecord extends BaseAdapter {

    //未支付
    private static final int pay_status_nopay = 0;
    //已支付
    private static final int pay_status_yespay = 1;
    //支付异常
    private static final int pay_status_exception=-1;


    //月卡
    private static final int TYPE_MONTH=1;
    //余额
    private static final int  TYPE_YE =2 ;
    //微信
    private static final int TYPE_WX =3 ;
    //支付宝
    private static final int TYPE_ZFB=4;
    //点点猫
    private static final int  TyPE_DDM= 5;
    //银联
    private static final int TYPE_YINLIAN =6 ;


    //待执行
    private final static int  daiji=0;
    //已开闸
    private final static int yikaizha=1;
    //正在洗车
    private final static int zhengzaixiche=2;
    //完成
    private final static int wancheng =3;
    //异常
    private final static int yichang =-1;

    //上下文
    private Context mContext;

    //数据
    private List<WashCarRecordItem> mData;

    //金钱显示
    private DecimalFormat df;

    /**
     * Holds the feedback dialog last built in getView. The dialog's own button listeners read this
     * field to dismiss it, so every row shares this one field.
     */
    private Dialog dialog;
    /**
     * Callback to the owner of the list. gotoStop calls stopRefresh once the server answers an
     * emergency stop with success, whatever flag it returns.
     */
    public interface StopUrgent{
        void stopRefresh();
    }
    private StopUrgent stopUrgent;

    /**
     * Keeps the caller's list itself, so getCount and getView see later edits to it; after
     * changing the list the caller must call notifyDataSetChanged.
     */
    public AdapterWashCarRecord(Context context, List<WashCarRecordItem> data,StopUrgent s) {
        mContext = context;
        mData = data;
        stopUrgent = s;
        // The "0.00" pattern always prints two decimals, e.g. 5 becomes "5.00" and 0.5 becomes
        // "0.50".
        df = new DecimalFormat("0.00");

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflates the row and looks up its child views only when no recycled row is passed in.
        // The holder is stored in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wash_car_record,null);
            viewHolder.time_tv5 = (RelativeLayout) convertView.findViewById(R.id.time_tv5);
            viewHolder.dotIv = (ImageView) convertView.findViewById(R.id.dot_iv);
            viewHolder.dividerLineView = convertView.findViewById(R.id.divider_line_view);
            viewHolder.timeLineView = convertView.findViewById(R.id.time_line_view);
            viewHolder.ming_bg_v = convertView.findViewById(R.id.ming_bg_v);
            viewHolder.pay_money_tv = (TextView) convertView.findViewById(R.id.pay_money_tv);
            viewHolder.accept_station_tv = (TextView) convertView.findViewById(R.id.accept_station_tv);
            viewHolder.order_number_tv = (TextView) convertView.findViewById(R.id.order_number_tv);
            viewHolder.wash_car_type_tv = (TextView) convertView.findViewById(R.id.wash_car_type_tv);
            viewHolder.pay_type_tv = (TextView) convertView.findViewById(R.id.pay_type_tv);
            viewHolder.wash_car_address_tv = (TextView) convertView.findViewById(R.id.wash_car_address_tv);
            viewHolder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
            viewHolder.time_line_view2 = convertView.findViewById(R.id.time_line_view2);
            viewHolder.pay_status_tv = (TextView) convertView.findViewById(R.id.pay_status_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        final WashCarRecordItem washCarRecordItem = mData.get(position);
        // Pay and run statuses arrive as numeric strings, and Integer.parseInt throws on anything
        // else. Only -1, 0 and 1 set the pay label; any other value leaves whatever text the
        // recycled row already had.
        final int payStatus= Integer.parseInt(washCarRecordItem.getStatusPay());

        if(payStatus==yichang){
            viewHolder.pay_status_tv.setText("支付异常");
        }
        if(payStatus==0){
            viewHolder.pay_status_tv.setText("待支付");
        }
        if(payStatus==1){
            viewHolder.pay_status_tv.setText("已支付");
        }

        // Sets the timeline connectors. A zhengzaixiche row shows both lines, except at position 0
        // (both hidden) and position 1 (time_line_view2 hidden). Other rows always show
        // timeLineView and hide time_line_view2 only at position 0.
        int type = Integer.parseInt(washCarRecordItem.getStatusRun());
        if(type==zhengzaixiche){
            viewHolder.time_line_view2.setVisibility(View.VISIBLE);
            viewHolder.timeLineView.setVisibility(View.VISIBLE);
            if(position==0){
                viewHolder.time_line_view2.setVisibility(View.GONE);
                viewHolder.timeLineView.setVisibility(View.GONE);
            }
            if(position==1){
                viewHolder.time_line_view2.setVisibility(View.GONE);
            }
        }else{
            viewHolder.timeLineView.setVisibility(View.VISIBLE);
            if(position==0){
                viewHolder.time_line_view2.setVisibility(View.GONE);
            }else{
                viewHolder.time_line_view2.setVisibility(View.VISIBLE);
            }
        }

        // Runs after both branches, so the last row never shows timeLineView. E.g. with three
        // orders, position 2 ends with timeLineView GONE whatever its state, and a one-item list
        // hides it at position 0.
        if (position == mData.size() - 1) {
            viewHolder.timeLineView.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so that it captures this row's washCarRecordItem. The
        // confirm button sends the order id, with FeedType set to WASH_TYPE, to FeedBackActivity.
        viewHolder.time_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = DialogTools.stopDialog(mContext, "您确认要反馈意见，点击确定将进入意见反馈界面", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent setting_feedback_intent = new Intent(mContext, FeedBackActivity.class);
                        setting_feedback_intent.putExtra("FeedType",FeedBackActivity.WASH_TYPE);
                        setting_feedback_intent.putExtra("orderId",washCarRecordItem.getOrderId());
                        mContext.startActivity(setting_feedback_intent);
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });

        // Divides the amount string by 100 before formatting, e.g. "1250" shows as "12.50". A null
        // or non-numeric amount throws from parseDouble.
        String mount = df.format(Double.parseDouble(washCarRecordItem.getMount())/100);
        viewHolder.pay_money_tv.setText(mount);



        // The status text uses the same run status as the timeline. The listener below is set to
        // null for every state other than zhengzaixiche, which also removes a stop listener left
        // on a recycled row.
        if(type==zhengzaixiche){
            viewHolder.accept_station_tv.setText("洗车中");
        }
        else if(type==yikaizha){
            viewHolder.accept_station_tv.setText("已开闸");
        }
        else if(type==wancheng){
            viewHolder.accept_station_tv.setText("已完成");
        }
        else if(type==daiji){
            viewHolder.accept_station_tv.setText("待执行");
        }
        else if(type==yichang){
            viewHolder.accept_station_tv.setText("异常");
        }
        // A wash in progress is stopped by tapping its status.
        viewHolder.accept_station_tv.setOnClickListener(type == zhengzaixiche ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStop(washCarRecordItem.getOrderId());
            }
        } : null);



        // A null method skips the label, and codes outside 1 to 6 fall through the switch. In both
        // cases pay_type_tv keeps its earlier text.
        if(washCarRecordItem.getMethod()!=null){
            int zfType = Integer.parseInt(washCarRecordItem.getMethod());
            switch (zfType) {
                //月卡
                case TYPE_MONTH:
                    viewHolder.pay_type_tv.setText("月卡支付");
                    break;

                //余额

                case TYPE_YE:
                    viewHolder.pay_type_tv.setText("余额支付");
                    break;

                //微信
                case TYPE_WX:
                    viewHolder.pay_type_tv.setText("微信支付");
                    break;
                //支付宝
                case TYPE_ZFB:
                    viewHolder.pay_type_tv.setText("支付宝支付");
                    break;

                //点点猫
                case TyPE_DDM:
                    viewHolder.pay_type_tv.setText("点点猫支付");
                    break;

                //银联
                case TYPE_YINLIAN:
                    viewHolder.pay_type_tv.setText("银联支付");
                    break;

            }
        }


        viewHolder.order_number_tv.setText(washCarRecordItem.getOrderId());
        viewHolder.wash_car_address_tv.setText(washCarRecordItem.getAddress());
        viewHolder.order_time_tv.setText(washCarRecordItem.getOperTime());


        return convertView;
    }

    /**
     * Sends orderId to emergencyStop asynchronously through Retrofit enqueue. When the body is
     * present and getSuccess is true, the server's message is toasted and stopRefresh is called,
     * for flag 1 and any other flag alike. An empty body or a false success shows a generic server
     * error toast. A transport failure shows the network_notify string. Neither of these two cases
     * calls stopRefresh.
     */
    private void gotoStop(String orderId) {

        //请求网络

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestBody body = HttpUtils.getRequestBody(map);
        Call<BaseItem<BaseTwoItem>> call = RetrofitManage.getStandardInterface().emergencyStop(body);
        call.enqueue(new Callback<BaseItem<BaseTwoItem>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoItem>> call, Response<BaseItem<BaseTwoItem>> response) {
                BaseItem<BaseTwoItem> washRecord = response.body();
                if (washRecord != null && washRecord.getSuccess()) {
                    if(washRecord.getData().getFlag()==1){

                        Utils.showToast(mContext,washRecord.getData().getMsg());
                        stopUrgent.stopRefresh();

                    }else{
                        Utils.showToast(mContext,washRecord.getData().getMsg());
                        stopUrgent.stopRefresh();
                    }
                } else {
                    Utils.showToast(mContext,"系统服务器异常");
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoItem>> call, Throwable t) {
                Utils.showToast(mContext,mContext.getString(R.string.network_notify));
            }
        });


    }

    /**
     * Child view references, looked up once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        private RelativeLayout time_tv5;
        private ImageView dotIv;
        private View dividerLineView;
        private View timeLineView;
        private View ming_bg_v;
        private TextView pay_money_tv;
        private TextView accept_station_tv;
        private TextView order_number_tv;
        private TextView wash_car_type_tv;
        private TextView pay_type_tv;
        private TextView wash_car_address_tv;
        private TextView order_time_tv;
        private View time_line_view2;
        private TextView pay_status_tv;


    }
}
