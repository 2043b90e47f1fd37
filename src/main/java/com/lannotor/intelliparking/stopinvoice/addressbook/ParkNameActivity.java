/*
 * Opens with an empty list bound to parkNames, then asks the invoice order service for the user's
 * orders and, when the reply arrives, fills the list with each park name once. The adapter holds
 * parkNames itself, so adding to it and calling notifyDataSetChanged is all the refresh needs. A
 * failure, a parse error or a missing body ends in the network toast.
 */
package com.lannotor.intelliparking.stopinvoice.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.InvoiceOrderInterface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The parks of the orders that the user can still invoice, one row a park; a tap goes back.
 */
public class ParkNameActivity extends BaseActivity {
    private final ArrayList<String> parkNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_name);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("停车场");
        ListView listView = (ListView) findViewById(R.id.park_name_lv);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, parkNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Utils.getUserId(this));
        // Built without a converter, so the service must return ResponseBody, which Retrofit
        // handles by default.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        retrofit.create(InvoiceOrderInterface.class).visitorSubscribe(RetrofitUtils.getRequestBodyObject(params))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx reply has a null body, so this throws and lands in the
                            // catch with the toast; a missing data array gives null and leaves the
                            // list empty.
                            JSONArray data = new JSONObject(response.body().string()).optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                String name = data.getJSONObject(i).optString("parkName");
                                // This is a linear duplicate check, e.g. orders from parks A, A, B
                                // give rows A and B; a missing parkName reads as an empty string
                                // and adds one blank row.
                                if (!parkNames.contains(name)) {
                                    parkNames.add(name);
                                }
                            }
                            // Retrofit delivers callbacks on the Android main thread, so the list
                            // and the adapter are touched only from the UI thread.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToast(ParkNameActivity.this, getString(R.string.network_notify));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.showToast(ParkNameActivity.this, getString(R.string.network_notify));
                    }
                });
    }
}
