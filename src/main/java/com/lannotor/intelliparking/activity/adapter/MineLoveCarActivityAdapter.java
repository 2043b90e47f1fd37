/*
 * Lists the user's plates, each with a toggle for hang-up state and a line summarising monthly
 * card records. The toggle is checked when the item's hang-up status is "0". When a tap leaves the
 * toggle unchecked, a dialog from DialogTools handles the change. When a tap leaves it checked,
 * goUnBind sends the plate and car type to the un-hang-up service. A server response sets the
 * toggle checked and the item's status to "0", and a network failure flips the toggle back.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.UnHangUpPlateInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MineLoveCarActivityAdapter extends android.widget.BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<CarNumberMessageItem> arrayList;
    private Context context;
    public static class HolderView {
        public TextView car_number_tv;
        public ToggleButton colse_button;
        public TextView month_message_tv;
    }
    public MineLoveCarActivityAdapter(Context c,ArrayList<CarNumberMessageItem> list) {
        this.context=c;
        this.arrayList=list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.mine_live_car_acrivity_adapter_item,
                    null);
            holderView.car_number_tv = convertView.findViewById(R.id.car_number_tv);
            holderView.colse_button = convertView.findViewById(R.id.close_bt);
            holderView.month_message_tv = convertView.findViewById(R.id.month_message_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.car_number_tv.setText(arrayList.get(position).getPlateNumber());
        final HolderView capturedHolder=holderView;
        // Status "0" shows as checked. Any other value, including null, shows as unchecked.
        if ("0".equals(arrayList.get(position).getHangUpStatus())){
            holderView.colse_button.setChecked(true);
        }else {
            holderView.colse_button.setChecked(false);
        }
        // A null or empty record list shows the no-record text. Otherwise the record count, for
        // example 3, is formatted into the have-some string.
        if (arrayList.get(position).getMonthTimes() == null || arrayList.get(position).getMonthTimes().size() <= 0) {
            holderView.month_message_tv.setText(context.getResources().getString(R.string.love_car_list_no_monthlycard_record));
        } else {
            holderView.month_message_tv.setText(context.getString(R.string.love_car_list_have_some_monthlycard, arrayList.get(position).getMonthTimes().size()));
        }
        final HolderView clickHolder=holderView;
        // A ToggleButton flips its checked state before this listener runs, so isChecked here is
        // the state after the tap.
        holderView.colse_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickHolder.colse_button.isChecked()){
                    // The dialog receives the toggle and the row item, so it can act on both.
                    Dialog dialog = DialogTools.createSelfDialog(capturedHolder.colse_button,context,arrayList.get(position));
                    dialog.show();
                }else {
                    ToggleButton colse_button=clickHolder.colse_button;
                    goUnBind(colse_button,position);
                }

            }
        });

        return convertView;
    }

    /**
     * Builds a form body with the plate as "licenseNumber" and the car type as "type", then sends
     * it asynchronously. No converter is added, so the response is read as a raw ResponseBody.
     */
    private void goUnBind(final ToggleButton colse_button, final int position) {
        HashMap<String,String> map=new HashMap<>();
        map.put("licenseNumber",arrayList.get(position).getPlateNumber());
        map.put("type",arrayList.get(position).getCarType());
        RequestBody body = RetrofitUtils.getRequestBody(map);
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        UnHangUpPlateInterface unHangUpPlateInterface=retrofit.create(UnHangUpPlateInterface.class);
        Call<ResponseBody> call = unHangUpPlateInterface.unHangUpPlate(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body becomes an empty string. JSONObject then throws
                    // JSONException, which is caught, so no toast is shown and the toggle and
                    // status stay as they are.
                    String string = response.body() == null ? "" : response.body().string();
                    JSONObject jsonObject=new JSONObject(string);
                    Log.e("TTTT",string);
                    // optString gives an empty string when "msg" is absent, so the toast then has
                    // no text.
                    Toast.makeText(context,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                    // The toggle is forced to checked, which stores status "0" in the item so the
                    // next bind also shows it checked.
                    colse_button.setChecked(true);
                    if (colse_button.isChecked()){
                        arrayList.get(position).setHangUpStatus("0");
                    }else {
                        arrayList.get(position).setHangUpStatus("1");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Inverting the toggle undoes the flip made by the tap, since the request did not
                // reach the server.
                if (colse_button.isChecked()){
                    colse_button.setChecked(false);
                }else {
                    colse_button.setChecked(true);
                }
                Toast.makeText(context,context.getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }
}
