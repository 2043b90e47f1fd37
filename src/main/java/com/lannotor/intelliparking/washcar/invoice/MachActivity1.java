/*
 * A read-only screen that shows two values passed in through the starting intent. The "contact"
 * extra goes into the address view and the "bank" extra goes into the email view. The right title
 * button is hidden, so the only way out is back.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class MachActivity1 extends BaseActivity {

    private TextView input_address_et,input_email_et;
    private String address,email ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_invoice_mach1);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("更多信息");

        input_address_et = (TextView) findViewById(R.id.input_address_et);
        input_email_et = (TextView) findViewById(R.id.input_email_et);

        Intent intent = getIntent();
        address = intent.getStringExtra("contact");
        email = intent.getStringExtra("bank");
        // Only the literal text "null" is skipped here. An extra that is absent gives a Java null,
        // which passes this check and is still handed to setText.
        if (!"null".equals(address)) {
            input_address_et.setText(address);
        }
        if (!"null".equals(email)) {
            input_email_et.setText(email);
        }
    }
}
