/*
 * Shows a read-only list of the orders that the launching Intent passes under the addElement
 * extra. onCreate sets the layout and the status bar styling, then calls initView before initData.
 * That order matters because initData attaches the adapter to the ListView that initView looks up.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

import java.util.List;

public class CurrentInvoiceActivity extends BaseActivity {

    private ListView listView;
    private CurrentInvoiceAdapter currentInvoiceAdapter;
    private List<StopInvoiceInfo1> addElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_invoice);
        ImmersionBar.with( this ).statusBarColor( R.color.status_color ).fitsSystemWindows( true ).init();


        // The left button's text is cleared so that only its back-arrow background shows, and the
        // right button is hidden.
        btn_left.setText( "" );
        btn_left.setBackgroundResource( R.drawable.nav_btn_back );

        btn_right.setVisibility( View.GONE );
        setTitle( "本次开票订单" );


        initView();
        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        // The launcher must put a serializable List of StopInvoiceInfo1 under addElement. The
        // adapter uses this list directly as its backing data.
        addElements = (List<StopInvoiceInfo1>) intent.getSerializableExtra( "addElement" );
        currentInvoiceAdapter = new CurrentInvoiceAdapter( CurrentInvoiceActivity.this,addElements );
        listView.setAdapter(currentInvoiceAdapter );

    }

    private void initView() {

        listView = (ListView) findViewById( R.id.current_invoice_ll );

    }
}
