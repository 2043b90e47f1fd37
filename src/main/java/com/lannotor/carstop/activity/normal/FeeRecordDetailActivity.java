/*
 * Fills a read-only fee record screen from the launching intent's extras. Each view is looked up
 * once in initialize and then set from a string extra. The parking duration is worked out from the
 * begin and end times by calculateDuration, and a status icon is chosen from paymentStatus.
 * Nothing is kept after setup and no request is sent.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeeRecordDetailActivity extends BaseActivity {
    private TextView amountText;
    private TextView licenseText;
    private TextView parkNameText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView consumeMethodText;
    private TextView merchantText;
    private TextView paymentMoneyText;
    private TextView durationText;
    private TextView statusText;
    private ImageView statusImage;

    // Hours and remaining minutes between the two times; empty if either cannot be parsed
    private String calculateDuration(String timeEnd, String timeBegin) {
        // Although named day, this holds whole hours, because the millisecond difference is
        // divided by 3,600,000.
        long day = 0;
        String period="";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date fromDate;
        Date toDate;
        try {
            // The first argument is the later time; initialize passes the end time here, so a
            // normal record gives a positive difference.
            fromDate = simpleDateFormat.parse(timeEnd);
            toDate = simpleDateFormat.parse(timeBegin);
            day = (fromDate.getTime() - toDate.getTime()) / (60 * 60 * 1000);
            long min = (fromDate.getTime() - toDate.getTime()) / (60 * 1000);

            // Hours and leftover minutes are joined with no separator: from 10:00:00 to 12:35:00,
            // day is 2 and min is 155, so 155 - 120 = 35 and the result is "235".
            period=day + "" +(min - day * 60) + "";

        } catch (Exception e) {
            // Any exception, including a null or wrongly formatted time, ends here with period
            // still empty.
            return period;
        }
        return period;
    }

    @Override
    protected void initialize(SharedPreferences sp, android.support.v4.app.FragmentManager fm,
                              Bundle savedInstanceState) {

        setContentView(R.layout.activity_fee_record_detail);
        Bundle extra = this.getIntent().getExtras();
        amountText = (TextView) findViewById(R.id.amount);
        licenseText = (TextView) findViewById(R.id.vehicle_license);
        parkNameText = (TextView) findViewById(R.id.park_name);
        beginTimeText = (TextView) findViewById(R.id.time_begin);
        endTimeText = (TextView) findViewById(R.id.time_end);
        durationText = (TextView) findViewById(R.id.park_period);
        consumeMethodText = (TextView) findViewById(R.id.consume_method);
        merchantText = (TextView) findViewById(R.id.payment_merchant);
        paymentMoneyText=(TextView) findViewById(R.id.payment_money);

        statusText=(TextView) findViewById(R.id.status_text);
        statusImage=(ImageView) findViewById(R.id.status_image);

        // Concatenating with "" turns a missing extra into the text "null".
        amountText.setText(""+extra.getString("consumeAmount"));
        licenseText.setText(""+extra.getString("licenseNumber"));
        parkNameText.setText(""+extra.getString("parkName"));

        String beginTime=extra.getString("timeBegin");
        String endTime=extra.getString("timeEnd");
        beginTimeText.setText(""+beginTime);
        endTimeText.setText(""+endTime);
        durationText.setText(""+calculateDuration(endTime,beginTime));

        consumeMethodText.setText(""+extra.getString("consumeMethod"));
        String payMerchant=extra.getString("paymentMerchant");
        // For the merchant and the payment money, TextUtils.isEmpty maps a missing value to an
        // empty string, so these two fields never show "null".
        if(TextUtils.isEmpty(payMerchant))
            payMerchant="";
        else
            payMerchant=extra.getString("paymentMerchant");
        merchantText.setText(""+payMerchant);

        String paymentMoney=extra.getString("paymentMoney");
        if(TextUtils.isEmpty(paymentMoney))
            paymentMoney="";
        else
            paymentMoney=""+extra.getString("paymentMoney");
        paymentMoneyText.setText(""+paymentMoney);

        // Only "1" and "0" change the status views; any other value, or none, leaves them as the
        // layout defines them.
        if("1".equals(extra.getString("paymentStatus"))){
            statusText.setText("");
            statusImage.setImageResource(R.drawable.ok);
        }else if("0".equals(extra.getString("paymentStatus"))){
            statusText.setText("");
            statusImage.setImageResource(R.drawable.taping_img_fail);
        }

    }
}
