/*
 * Collects postal details for an invoice (name, address, phone, postcode) for one plate number and
 * order, and submits them through receiptBill. start passes the plate and order strings as extras.
 * onCreate gets the preferences before initViewAndSetListener reads the extras, binds the fields
 * and prefills them from values saved earlier. A button click runs isConplete, which validates the
 * fields and saves them, then posts them with the stored user id. The server's "flag" decides
 * whether to stay on the form or open InvoiceActivity and close.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ReceiptBillInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InvoiceFinishActivity extends BaseActivity implements View.OnClickListener {
    private EditText real_name_et, address_et, tel_et, postcode_et;
    private ButtonBgUi invoice_finish_bt;
    private SharedPreferencesUtils spu;
    private SharedPreferences sp;
    private String mType;
    private String mTimeDate;
    private String mPlateNumber;
    /**
     * Order id from the launching screen, sent unchanged as "orderId".
     */
    private String ordString;
    protected Dialog dialog;
    /**
     * The four keys below hold the last details that passed validation, so the form can be
     * prefilled next time.
     */
    private final static String NAME = "invoiceFinishActivity_name";
    private final static String ADDRESS = "invoiceFinishActivity_address";
    private final static String TELEPHONT = "invoiceFinishActivity_telephone";
    private final static String POSTCODE = "invoiceFinishActivity_postcode";
    /**
     * Intent extra keys shared by start and initViewAndSetListener.
     */
    private final static String PLATENUMBER = "platenumber";
    private final static String ORDSTRING = "ordString";

    public static void start(Activity context, String plateNumber, String ordString) {
        Intent intent = new Intent(context, InvoiceFinishActivity.class);
        intent.putExtra(PLATENUMBER, plateNumber);
        intent.putExtra(ORDSTRING, ordString);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_finish_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.invoice_invoicing));
        // sp has to be set before initViewAndSetListener, because setDefaultValue reads from it.
        spu = SharedPreferencesUtils.getIntance();
        sp = spu.getSharedPreferences(this);
        initViewAndSetListener();
    }

    private void initViewAndSetListener() {
        Intent intent = getIntent();
        mPlateNumber = intent.getStringExtra(PLATENUMBER);
        ordString = intent.getStringExtra(ORDSTRING);
        real_name_et = (EditText) findViewById(R.id.real_name_et);
        real_name_et.setOnFocusChangeListener(new MyListenEdetext());
        address_et = (EditText) findViewById(R.id.address_et);
        address_et.setOnFocusChangeListener(new MyListenEdetext());
        tel_et = (EditText) findViewById(R.id.tel_et);
        tel_et.setOnFocusChangeListener(new MyListenEdetext());
        postcode_et = (EditText) findViewById(R.id.postcode_et);
        postcode_et.setOnFocusChangeListener(new MyListenEdetext());
        invoice_finish_bt = (ButtonBgUi) findViewById(R.id.invoice_finish_bt);
        invoice_finish_bt.setOnClickListener(this);
        setDefaultValue();
    }

    private void setDefaultValue() {

        // The long text is only a sentinel default: a field is filled only when its key has a
        // stored value. isConplete saves only non-empty values, so any stored value is non-empty.
        String name = sp.getString(NAME, "不要把这个世界,让给你所鄙视的人");
        String address = sp.getString(ADDRESS, "不要把这个世界,让给你所鄙视的人");
        String telephone = sp.getString(TELEPHONT, "不要把这个世界,让给你所鄙视的人");
        String postcode = sp.getString(POSTCODE, "不要把这个世界,让给你所鄙视的人");
        if (!name.equals("不要把这个世界,让给你所鄙视的人")) {
            real_name_et.setText(name);
        }
        if (!address.equals("不要把这个世界,让给你所鄙视的人")) {
            address_et.setText(address);
        }
        if (!telephone.equals("不要把这个世界,让给你所鄙视的人")) {
            tel_et.setText(telephone);
        }
        if (!postcode.equals("不要把这个世界,让给你所鄙视的人")) {
            postcode_et.setText(postcode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_finish_bt:
                // isConplete has already saved the fields by this point, so they are remembered
                // even if the request below fails.
                if (isConplete()) {
                    dialog = DialogTools.createLoaDialog(this);
                    dialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", real_name_et.getText().toString().trim());
                    params.put("address", address_et.getText().toString().trim());
                    params.put("tel", tel_et.getText().toString().trim());
                    params.put("postcode", postcode_et.getText().toString().trim());
                    params.put("licenseNumber", mPlateNumber);
                    params.put("orderId", ordString);
                    // The user id is read from the preferences under "user_id"; when absent, an
                    // empty string is sent.
                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
                    SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
                    params.put("userId", sp.getString("user_id", ""));
                    RequestBody requestBody = RetrofitUtils.getRequestBody(params);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.BASE_URL)
                            .build();
                    ReceiptBillInterface receiptBillInterface = retrofit.create(ReceiptBillInterface.class);
                    Call<ResponseBody> call = receiptBillInterface.receiptBill(requestBody);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() == null) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                // string() reads and consumes the body stream, so it is read once
                                // and kept in json.
                                String json = response.body().string();
                                Log.e("RegisterActivityTrue", "" + json);
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt gives 0 when "flag" is missing or not numeric, so such
                                // replies count as a rejection: the server message is shown and
                                // the form stays open.
                                int flag = jsonObject.optInt("flag");
                                if (flag == 0) {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    Intent bb_add_car_intent = new Intent(InvoiceFinishActivity.this, InvoiceActivity.class);
                                    startActivity(bb_add_car_intent);
                                    finish();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Parse and empty-body errors go to onFailure, so the dialog is
                                // dismissed and the network notice shown, the same as a transport
                                // failure.
                                onFailure(call, e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(call, e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();

                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first that fails, showing one toast. Phone must
     * be exactly 11 characters after trim and postcode exactly 6, with no digit check; for example
     * "138 0000 0000" trims to 13 characters and is rejected.
     */
    public boolean isConplete() {
        boolean isComplete = false;
        if (TextUtils.isEmpty(real_name_et.getText().toString().trim())) {

            Toast.makeText(this, getString(R.string.invoicefinish_please_fill_name),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address_et.getText().toString().trim())) {

            Toast.makeText(this, getString(R.string.invoicefinish_please_fill_address),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tel_et.getText().toString().trim()) || tel_et.getText().toString().trim().length() != 11) {

            Toast.makeText(this, getString(R.string.invoicefinish_please_fill_correct_phonenumber), Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(postcode_et.getText().toString().trim()) || postcode_et.getText().toString().trim().length() != 6) {
            Toast.makeText(this, getString(R.string.invoicefinish_please_fill_correct_postal_code), Toast.LENGTH_SHORT)
                    .show();
        } else {

            // Reached only when all four checks pass; commit writes synchronously before true is
            // returned and the request is built.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(NAME, real_name_et.getText().toString().trim());
            editor.putString(ADDRESS, address_et.getText().toString().trim());
            editor.putString(TELEPHONT, tel_et.getText().toString().trim());
            editor.putString(POSTCODE, postcode_et.getText().toString().trim());
            editor.commit();
            isComplete = true;
        }
        return isComplete;

    }

    class MyListenEdetext implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
