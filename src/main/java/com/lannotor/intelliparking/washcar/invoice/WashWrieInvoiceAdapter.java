/*
 * Adapts a list of InvoiceShuiInfo to rows of item_invoice_title, one row per element, using the
 * position as the item id. The list is held by reference, so the caller changes it in place and
 * then notifies the adapter. getView reuses a recycled row when given one and refills its two
 * TextViews from getNsrm and getNsrsbh each time.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * The invoice-title suggestions under the title field: each company title with its tax code.
 */
public class WashWrieInvoiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<InvoiceShuiInfo> list;

    public WashWrieInvoiceAdapter(Context context, List<InvoiceShuiInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params without being added to it twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.invoice_title_tv)).setText(list.get(position).getNsrm());
        ((TextView) convertView.findViewById(R.id.invoice_taxcode_tv)).setText(list.get(position).getNsrsbh());
        return convertView;
    }
}
