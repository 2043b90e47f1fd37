/*
 * Renders a user's wash cards as list rows whose labels and visible fields depend on two string
 * codes. getWashType picks the wash level ("1" quick, "2" fine) and getType picks the card kind
 * ("1" count card, "2" month card). The four if blocks each match one of the four code pairs, so
 * at most one applies to a row. Count-card rows show remaining uses, validity days and end date.
 * Month-card rows hide the validity fields and clear the number texts. Views are reused through a
 * HoldView tag, which is why each block sets visibility explicitly instead of relying on the
 * layout defaults.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;

public class AdapteTimeCardDetails extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read by position on every bind, so changes to this list show up after the adapter is
     * refreshed.
     */
    private ArrayList<TimesCardDetailsItem> timesCardDetailsItems;

    public AdapteTimeCardDetails(Context context, ArrayList<TimesCardDetailsItem> timesCardDetailsItems) {
        this.context = context;
        this.timesCardDetailsItems = timesCardDetailsItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return timesCardDetailsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // On first use the row is inflated and its eight TextViews are cached in the holder; later
        // binds reuse them.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = inflater.inflate(R.layout.item_time_card_detail, null);
            holdView.times_card_type_tv = (TextView) convertView.findViewById(R.id.times_card_type_tv);
            holdView.times_card_address_tv = (TextView) convertView.findViewById(R.id.times_card_address_tv);
            holdView.remain_times_tv = (TextView) convertView.findViewById(R.id.remain_times_tv);
            holdView.shop_date_tv = (TextView) convertView.findViewById(R.id.shop_date_tv);
            holdView.use_date_tv = (TextView) convertView.findViewById(R.id.use_date_tv);
            holdView.textView28 = (TextView) convertView.findViewById(R.id.textView28);
            holdView.textView31 = (TextView) convertView.findViewById(R.id.textView31);
            holdView.textView33 = (TextView) convertView.findViewById(R.id.textView33);


            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        // Quick-wash count card: the remaining count is shown with a "次" suffix, such as 5 giving
        // "5次", and the validity period in days with "天", such as 30 giving "30天".
        if ("1".equals(timesCardDetailsItems.get(position).getWashType())
                && "1".equals(timesCardDetailsItems.get(position).getType())) {

            holdView.textView31.setVisibility(View.VISIBLE);
            holdView.shop_date_tv.setVisibility(View.VISIBLE);

            holdView.times_card_type_tv.setText("快洗次卡");
            // The count-card blocks set use_date_tv visible, but the month-card blocks only clear
            // its text, so visibility stays whatever it was before.
            holdView.use_date_tv.setVisibility(View.VISIBLE);
            holdView.remain_times_tv.setText(timesCardDetailsItems.get(position).getLeastTimes() + "次");
            holdView.textView28.setText("次卡剩余次数");
            holdView.textView33.setText("失效日期");
            holdView.shop_date_tv.setText(timesCardDetailsItems.get(position).getAvailableDas() + "天");
            holdView.use_date_tv.setText(timesCardDetailsItems.get(position).getUseEndDay());

        }
        // Quick-wash month card: the validity label and days view are hidden, and the count and
        // date texts are cleared so a reused row shows no leftover values.
        if ("1".equals(timesCardDetailsItems.get(position).getWashType())
                && "2".equals(timesCardDetailsItems.get(position).getType())) {

            holdView.textView31.setVisibility(View.GONE);
            holdView.shop_date_tv.setVisibility(View.GONE);

            holdView.times_card_type_tv.setText("快洗月卡");
            holdView.remain_times_tv.setText("");
            holdView.use_date_tv.setText("");

            holdView.textView28.setText("月卡剩余时长");
            holdView.textView33.setText("购买日期");

        }

        // Fine-wash count card follows the same display rules as the quick-wash count card, with
        // only the title changed.
        if ("2".equals(timesCardDetailsItems.get(position).getWashType())
                && "1".equals(timesCardDetailsItems.get(position).getType())) {

            holdView.textView31.setVisibility(View.VISIBLE);
            holdView.shop_date_tv.setVisibility(View.VISIBLE);

            holdView.times_card_type_tv.setText("精洗次卡");
            holdView.use_date_tv.setVisibility(View.VISIBLE);
            holdView.remain_times_tv.setText(timesCardDetailsItems.get(position).getLeastTimes() + "次");
            holdView.textView28.setText("次卡剩余次数");
            holdView.textView33.setText("失效日期");
            holdView.shop_date_tv.setText(timesCardDetailsItems.get(position).getAvailableDas() + "天");
            holdView.use_date_tv.setText(timesCardDetailsItems.get(position).getUseEndDay());

        }

        // Fine-wash month card mirrors the quick-wash month card, with only the title changed.
        if ("2".equals(timesCardDetailsItems.get(position).getWashType())
                && "2".equals(timesCardDetailsItems.get(position).getType())) {

            holdView.textView31.setVisibility(View.GONE);
            holdView.shop_date_tv.setVisibility(View.GONE);
            holdView.times_card_type_tv.setText("精洗月卡");
            holdView.remain_times_tv.setText("");
            holdView.use_date_tv.setText("");
            holdView.textView28.setText("月卡剩余时长");
            holdView.textView28.setText("月卡剩余时长");
            holdView.textView33.setText("购买日期");

        }


        // A pair of codes outside "1"/"2" matches no block, so the row keeps whatever a reused
        // view last showed.
        return convertView;
    }

    class HoldView {
        TextView times_card_type_tv;
        TextView times_card_address_tv;
        TextView remain_times_tv;
        TextView shop_date_tv;
        TextView use_date_tv;
        TextView textView28;
        TextView textView31;
        TextView textView33;

    }

}
