/*
 * Binds parking-order rows to items with a checkbox and reports each tick or untick to a MoneyTall
 * listener. It writes the choose flag on the row objects it was given, so the owning screen sees
 * the same state the boxes show. The listener keeps its own selection in step through addData and
 * removeData. Item views are reused through a HolderView stored as the view tag.
 */
package com.lannotor.intelliparking.stopinvoice;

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

public class OpenInvoiceAdapter extends BaseAdapter {
    private List<StopInvoiceInfo1> arrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    private DecimalFormat df = new DecimalFormat("######0.00");
    public MoneyTall moneyTall;

    public OpenInvoiceAdapter(Context c, List<StopInvoiceInfo1> list, MoneyTall m) {
        moneyTall = m;
        context = c;
        arrayList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = layoutInflater.inflate(R.layout.adapter_open_invoice_item, null);
            holderView.invoice_car_number = (TextView) view.findViewById(R.id.invoice_car_number);
            holderView.stop_park_name = (TextView) view.findViewById(R.id.stop_park_name);
            holderView.stop_invoice_money = (TextView) view.findViewById(R.id.stop_invoice_money);
            holderView.stop_invoice_time = (TextView) view.findViewById(R.id.stop_invoice_time);
            holderView.checkBox = (CheckBox) view.findViewById(R.id.invoice_check_box);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // The checked state is set from the row on every bind, because a reused view still shows
        // the previous row's state.
        holderView.checkBox.setChecked(arrayList.get(i).isChoose());

        holderView.invoice_car_number.setText(arrayList.get(i).getLicenseNumber());
        holderView.stop_park_name.setText(arrayList.get(i).getParkName());
        holderView.stop_invoice_money.setText("¥" + df.format(arrayList.get(i).getRecentConsumeAmount()));
        holderView.stop_invoice_time.setText(arrayList.get(i).getTimeEnd());

        // A new listener is set on each bind so a click acts on the row now at position i, not the
        // one the view first showed.
        holderView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked gives the new state.
                // The row flag is written before the listener is called.
                if (holderView.checkBox.isChecked()) {
                    arrayList.get(i).setChoose(true);
                    moneyTall.addData(arrayList.get(i));
                } else {
                    arrayList.get(i).setChoose(false);
                    moneyTall.removeData(arrayList.get(i));
                }
            }
        });

        return view;
    }

    /**
     * Implemented by the owning screen to keep its selection in step with the rows' choose flags.
     */
    public interface MoneyTall {
        public void addData(StopInvoiceInfo1 invoiceInfo);

        public void removeData(StopInvoiceInfo1 invoiceInfo);
    }

    public static class HolderView {
        public TextView invoice_car_number;
        public TextView stop_park_name;
        public TextView stop_invoice_money;
        public TextView stop_invoice_time;
        public CheckBox checkBox;
    }

}
