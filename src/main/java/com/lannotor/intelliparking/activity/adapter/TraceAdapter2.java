/*
 * Draws a vertical timeline of parking traces. Each row shows a dot for the current or an earlier
 * entry, the plate, the parking name, the fee, the total duration and a short time label. The
 * constructor stores today's date at midnight in calendar2. For each row, the start time is cut to
 * its day and compared with calendar2; when the start time is the text "null", the end time is
 * used instead. The label then reads today or yesterday plus the hour and minute, or else shows a
 * month-day-time slice. calendar1 is scratch state shared by every row.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.Trace;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TraceAdapter2 extends android.widget.BaseAdapter {

    /**
     * Trace type values: 0 draws the highlighted dot and 1 the black dot. Any other value leaves
     * whatever dot the recycled view showed last.
     */
    private static final int TYPE_CURR = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Reads only the date part. Parsing stops after the day, so a full date-time string yields
     * midnight of that day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private List<Trace> mData;
    private Context mContext;
    private SimpleDateFormat format;
    private Calendar calendar1, calendar2;
    /**
     * Two decimals and at least one integer digit, so 12 gives "12.00".
     */
    private DecimalFormat mDf = new DecimalFormat("######0.00");

    public TraceAdapter2(Context context, ArrayList<Trace> data) {
        super();
        mContext = context;

        mData = data;
        try {
            calendar1 = Calendar.getInstance();
            calendar2 = Calendar.getInstance();
            // Formatting the current time and parsing it back drops the time of day, which leaves
            // calendar2 at midnight of the day the adapter was built.
            Date date2 = new Date(System.currentTimeMillis());
            String temp_time = sdf.format(date2);
            Date date3 = sdf.parse(temp_time);
            calendar2.setTime(date3);

        } catch (ParseException e) {
            e.printStackTrace();
        }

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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_trace, null);

            viewHolder.dotIv = (ImageView) convertView
                    .findViewById(R.id.dot_iv);

            viewHolder.dividerLineView = convertView
                    .findViewById(R.id.divider_line_view);

            viewHolder.timeLineView = convertView
                    .findViewById(R.id.time_line_view);


            viewHolder.tv_chepai = (TextView) convertView.findViewById(R.id.accept_station_tv);

            viewHolder.tv_dizhi = (TextView) convertView.findViewById(R.id.accept_time_tv);

            viewHolder.tv_yitingshijian = (TextView) convertView.findViewById(R.id.time_tv);

            viewHolder.tv_agotime = (TextView) convertView.findViewById(R.id.time_tv11);

            viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            viewHolder.temp_View = convertView.findViewById(R.id.time_line_view2);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Trace trace = mData.get(position);

        //显示
        int type = trace.getType();

        if (type == TYPE_CURR) {
            viewHolder.dotIv.setImageResource(R.drawable.love_car_info_dot);
        } else if (type == TYPE_NORMAL) {
            viewHolder.dotIv.setImageResource(R.drawable.dot_black);
        }

        //设置值
        viewHolder.tv_chepai.setText(mContext.getString(R.string.stopcar_information_detail_love_car) + trace.getLicenseNumber());
        viewHolder.tv_dizhi.setText(trace.getParkName());
        // The amount goes through Double.valueOf before the two-decimal format, so 3.5 shows as
        // "3.50".
        viewHolder.money_tv.setText(mContext.getString(R.string.stopcar_information_detail_parking_fee) + mDf.format(Double.valueOf(trace.getRecentConsumeAmount())));
        // totalTime needs at least one hyphen because S[1] is read. For example, "1-05" gives
        // hours "1" and minutes "05".
        String[] S = trace.getTotalTime().split("-", -1);
        if (S != null) {
            String ss = mContext.getString(
                    R.string.stopcar_information_detail_hours_and_minute, S[0], S[1]);
            viewHolder.tv_yitingshijian.setText(mContext.getString(R.string.stopcar_information_detail_have_stop)
                    + " " + ss);
        }

        // A start time equal to the four-letter text "null" makes the row use the end time
        // instead.
        if ("null".equals(trace.getStartTime())) {
            // The default label is characters 5 to 15, so the time string must be at least 16
            // characters long or substring throws. The today and yesterday checks below may
            // overwrite this label.
            viewHolder.tv_agotime.setText(trace.getEndTime().substring(5, 16));

            try {
                Date date = sdf.parse(trace.getEndTime());
                calendar1.setTime(date);

                // Both calendars are at midnight, so equal strings mean the trace's day is today.
                // The label then becomes the today string plus characters 11 to 15.
                if (calendar1.getTime().toString().equals(calendar2.getTime().toString())) {
                    viewHolder.tv_agotime.setText(mContext.getString(R.string.stopcar_information_detail_today) + " " + trace.getEndTime().substring(11, 16));
                }
                // If today still matches after one day is added, the trace's day was yesterday.
                // The next row calls setTime on calendar1 again, so this shift does not carry
                // over.
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                if (calendar1.getTime().toString().equals(calendar2.getTime().toString())) {
                    viewHolder.tv_agotime.setText(mContext.getString(R.string.stopcar_information_detail_yesterday) + " " + trace.getEndTime().substring(11, 16));
                }
            } catch (ParseException e) {
                // If the date cannot be parsed, the slice set before the try stays as the label.
                e.printStackTrace();
            }
        } else {

            viewHolder.tv_agotime.setText(trace.getStartTime().substring(5, 16));

            try {
                Date date = sdf.parse(trace.getStartTime());
                calendar1.setTime(date);

                if (calendar1.getTime().toString().equals(calendar2.getTime().toString())) {
                    viewHolder.tv_agotime.setText(mContext.getString(R.string.stopcar_information_detail_today) + " " + trace.getStartTime().substring(11, 16));
                }
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                if (calendar1.getTime().toString().equals(calendar2.getTime().toString())) {
                    viewHolder.tv_agotime.setText(mContext.getString(R.string.stopcar_information_detail_yesterday) + " " + trace.getStartTime().substring(11, 16));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Only the first row hides time_line_view2. The else branch shows it again on a recycled
        // view that had it hidden.
        if (position == 0)
            viewHolder.temp_View.setVisibility(View.GONE);
        else
            viewHolder.temp_View.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder {

        private ImageView dotIv;//结点
        private View dividerLineView;//分割线
        private View timeLineView;//时间轴线

        private TextView tv_chepai;//车牌号码
        private TextView tv_dizhi;//地址
        private TextView tv_yitingshijian;//已停时间
        private TextView tv_agotime;//多久前
        private View temp_View;
        private TextView money_tv;//消费金额
    }

}
