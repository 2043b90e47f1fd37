/*
 * Binds InvoiceOrderInfo records to selectable rows showing order id, payment method, amount,
 * address and time. Each row's checkbox writes its state back into the record through setChose and
 * then calls the TatalIs callback, so the owner can recompute from the list. The checked state is
 * read back from isChose on every bind, which keeps recycled rows matching their records.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.util.List;

public class WashInvoiceOrderAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceOrderInfo> arrayList;
    private LayoutInflater layoutInflater;
    private DecimalFormat mDf;
    /**
     * Called after every checkbox tap, whichever way it toggled.
     */
    public TatalIs tatalIsInterface;

    public interface TatalIs {
         void updata();
    }

    public WashInvoiceOrderAdapter(Context c, List<InvoiceOrderInfo> list,TatalIs tata) {
        tatalIsInterface = tata;
        this.context = c;
        this.arrayList = list;
        layoutInflater = LayoutInflater.from(context);
        mDf = new DecimalFormat("######0.00");
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.invoice_wash_item, null);
            holderView.invoice_order_number_tv = (TextView) convertView
                    .findViewById(R.id.invoice_order_number_tv);
            holderView.invoice_pay_type_tv = (TextView) convertView
                    .findViewById(R.id.invoice_pay_type_tv);
            holderView.invoice_station_tv = (TextView) convertView
                    .findViewById(R.id.invoice_station_tv);
            holderView.order_time_tv = (TextView) convertView
                    .findViewById(R.id.order_time_tv);
            holderView.checkBox = (CheckBox) convertView
                    .findViewById(R.id.invoice_check_box);
            holderView.invoice_order_money = (TextView) convertView
                    .findViewById(R.id.invoice_order_money);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.invoice_order_number_tv.setText(arrayList.get(position).getOrderId());
        // Appending "" turns whatever getMethod returns into text, so non-String values show their
        // string form.
        holderView.invoice_pay_type_tv.setText(arrayList.get(position).getMethod()+"");
        // Amount is stored in hundredths: 2599 becomes 25.99 and shows as "￥ 25.99".
        holderView.invoice_order_money.setText("￥ "+mDf.format(Double.valueOf(arrayList.get(position).getMount())/100));
        holderView.invoice_station_tv.setText(arrayList.get(position).getAddress());
        // Checked state comes from the record, not the recycled view, so a reused row never shows
        // the previous row's tick.
        holderView.checkBox.setChecked(arrayList.get(position).isChose());
        holderView.order_time_tv.setText(arrayList.get(position).getOperTime());

        // A new listener replaces the old one on every bind so it captures the current position;
        // by the time onClick runs the CheckBox has already toggled, so isChecked gives the new
        // state.
        holderView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderView.checkBox.isChecked()) {
                    arrayList.get(position).setChose(true);
                    tatalIsInterface.updata();
                } else {
                    arrayList.get(position).setChose(false);
                    tatalIsInterface.updata();
                }
            }
        });

        return convertView;
    }

    public static class HolderView {
        public TextView invoice_order_money;
        public TextView invoice_order_number_tv;
        public TextView invoice_pay_type_tv;
        public TextView invoice_station_tv;
        public TextView order_time_tv;
        public CheckBox checkBox;
    }

}
