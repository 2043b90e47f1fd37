/*
 * A form for optional buyer details: address, phone, bank name and bank account. It fills the
 * fields from shared preferences on open. When the right-hand button is tapped, only non-empty
 * fields are checked, and the first failing check shows a toast and stops without saving. Once all
 * checks pass, all four values are saved back under the same keys and returned to the caller with
 * result code 1, together with the number of filled fields. Empty fields pass as empty strings,
 * and saving them clears the stored values.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.UnsupportedEncodingException;

/**
 * 更多信息
 */

public class StopMachActivity extends BaseActivity {
    private EditText input_address_et, input_phone_et, input_bank_name,input_bank_number;
    private String address, phone, bank_name,bank_number;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_invoice_mach);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("完成");
        setTitle("更多信息");

        input_address_et = (EditText) findViewById(R.id.input_address_et);
        input_phone_et = (EditText) findViewById(R.id.input_phone_et);
        input_bank_name = (EditText) findViewById(R.id.input_bank_name);
        input_bank_number = (EditText) findViewById(R.id.input_bank_number);

        sharedPreferencesUtils = new SharedPreferencesUtils();
        // These four keys are the same ones written back after validation, so the form reopens
        // with the last accepted values.
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        input_address_et.setText(sp.getString("user_address", ""));
        input_phone_et.setText(sp.getString("user_phone_type", ""));
        input_bank_name.setText(sp.getString("bank_name", ""));
        input_bank_number.setText(sp.getString("bank_number", ""));

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the non-empty fields, from 0 to 4. It is returned as the "complete"
                // extra.
                int i = 0;
                address =input_address_et.getText().toString().trim();
                phone = input_phone_et.getText().toString().trim();
                bank_name = input_bank_name.getText().toString().trim();
                bank_number = input_bank_number.getText().toString().trim();

                if (!TextUtils.isEmpty(address)) {
                    i++;
                    // Measured in GBK bytes, where a Chinese character counts 2 and an ASCII
                    // character 1. So 40 Chinese characters (80 bytes) pass and 41 (82 bytes)
                    // fail.
                    if (getGBKLength(address) > 80) {
                        Utils.showToast(getApplicationContext(), "地址过长");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    i++;
                    // 手机号、400号码或带区号的固定电话
                     String telRegex = "^1\\d{10}$|^400[0-9]{7,8}$|^400-[0-9]{3,4}-[0-9]{4}$|^0[0-9]{2,3}-[0-9]{7,8}$|^0[0-9]{2,3}[0-9]{7,8}$";
                     if (!phone.matches(telRegex)) {
                         Utils.showToast(getApplicationContext(), "请输入正确手机号");
                         return;
                     }
                }

                if (!TextUtils.isEmpty(bank_name)) {
                    i++;
                    // The allowed range is 8 to 70 GBK bytes, so four Chinese characters (8 bytes)
                    // pass and three (6 bytes) are too short.
                    if (getGBKLength(bank_name) < 8) {
                        Utils.showToast(getApplicationContext(), "银行名称过短");
                        return;
                    } else if (getGBKLength(bank_name) > 70) {
                        Utils.showToast(getApplicationContext(), "银行名称过长");
                        return;
                    }

                }
                if (!TextUtils.isEmpty(bank_number)) {
                    i++;
                    // Counts characters, not bytes. A 7-digit account is rejected and an 8-digit
                    // one is accepted.
                    if (bank_number.length() < 8) {
                        Utils.showToast(getApplicationContext(), "请输入大于8位的银行账号");
                        return;
                    }
                }


                // Reached only after every check has passed, so a rejected field leaves all stored
                // values unchanged. Each apply commits in the background.
                sp.edit().putString("user_address", address).apply();
                sp.edit().putString("user_phone_type", phone).apply();
                sp.edit().putString("bank_name", bank_name).apply();
                sp.edit().putString("bank_number", bank_number).apply();

                Intent intent = new Intent();
                intent.putExtra("buyerAddress", address);
                intent.putExtra("buyerBankName", bank_name);
                intent.putExtra("buyerBankAccount", bank_number);
                intent.putExtra("buyerPhone", phone);
                intent.putExtra("complete", i);
                // Uses result code 1 instead of RESULT_OK (-1), so the caller has to check for 1.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Returns 0 if the GBK charset is unavailable. A value of 0 passes the upper limits but fails
     * the 8-byte minimum for the bank name.
     */
    public int getGBKLength(String utfStr)//获取GBK编码的字节长度
    {
        int gbkLength = 0;
        try {
            gbkLength = utfStr.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
        }
        return gbkLength;
    }
}
