/*
 * A screen where the user types an address and an email, which are then passed back to the
 * activity that started it. The title bar buttons come from BaseActivity: the left one is styled
 * as a back button and the right one acts as "done". When the input is valid, both trimmed strings
 * go back in the result intent and the screen closes.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.Utils;

public class MachActivity extends BaseActivity {

    private EditText input_address_et,input_email_et;
    private String address,email ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_invoice_mach);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("完成");
        setTitle("更多信息");

        input_address_et = (EditText) findViewById(R.id.input_address_et);
        input_email_et = (EditText) findViewById(R.id.input_email_et);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address = input_address_et.getText().toString().trim();
                email = input_email_et.getText().toString().trim();
                // The input is rejected only when both fields are empty after trimming. If just
                // one is filled, both are returned, and the empty one comes back as "".
                if ("".equals(address) && "".equals(email)) {
                    Utils.showToast(MachActivity.this, "请输入内容");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("email", email);
                    // The result code is 1, not RESULT_OK, so the calling activity must check for
                    // 1 to pick up the address and email extras.
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }
}
