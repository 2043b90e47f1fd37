/*
 * Lists a user's parking records and plain messages together, and lets the user lock or unlock a
 * parked car's plate from its row. A ParkInfo whose message is null is drawn as a parking record
 * with fee, duration, start time and a lock icon; otherwise the row shows the plate and message
 * text, with dashes in the other fields. Tapping the icon asks for confirmation before locking but
 * unlocks straight away; both paths call lockCar, which posts the new status and, on a reply not
 * flagged 0, flips the ParkInfo lock flag and the icon together. The dialog field is shared: the
 * constructor fills it with a loading dialog, the confirm prompt replaces it, and lockCar's
 * callbacks dismiss whichever dialog it holds.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.ParkInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.LockPlate;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StopMessageAdapter extends android.widget.BaseAdapter {


    private LayoutInflater layoutInflater;
    private Context context;
    private List<ParkInfo> arrayList;
    protected Dialog dialog;
    /**
     * Always prints two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat mDf = new DecimalFormat("######0.00");

    public StopMessageAdapter(Context c, List<ParkInfo> list) {
        this.context = c;
        this.arrayList = list;
        layoutInflater = LayoutInflater.from(context);
        dialog = DialogTools.createLoaDialog(context);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the ParkInfo.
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
            convertView = layoutInflater.inflate(R.layout.stop_message_adapter_item, null);
            holderView.stop_car_number_tv = (TextView) convertView.findViewById(R.id.stop_car_number_tv);
            holderView.stop__address_tv = (TextView) convertView.findViewById(R.id.stop__address_tv);
            holderView.stop_car_time_tv = (TextView) convertView.findViewById(R.id.stop_cat_time_tv);
            holderView.start_time_tv = (TextView) convertView.findViewById(R.id.start_time_tv);
            holderView.stop_message_lock_iv = (ImageView) convertView.findViewById(R.id.stop_message_lock_iv);
            holderView.stop_cat_money = (TextView) convertView.findViewById(R.id.stop_cat_money);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        //判断是否是停车信息，还是消息
        if (arrayList.get(position).message == null) {
            holderView.stop_cat_money.setText("￥ " + mDf.format(arrayList.get(position).money));
            holderView.stop_car_number_tv.setText(arrayList.get(position).licenseNumber);
            holderView.stop__address_tv.setText(arrayList.get(position).parkName);
            // totalTime must contain at least one hyphen, because both S[0] and S[1] are read. For
            // example, "2-30" splits into "2" and "30". The -1 limit keeps a trailing empty part,
            // so "2-" gives "2" and "".
            String[] S = arrayList.get(position).totalTime.split("-", -1);

            String ss = context.getString(R.string.stopcar_information_time, S[0], S[1]);
            holderView.stop_car_time_tv.setText(ss);
            holderView.start_time_tv.setText(arrayList.get(position).startTime);
            // The icon is made visible again here because a recycled view may come from a message
            // row that hid it.
            holderView.stop_message_lock_iv.setVisibility(View.VISIBLE);
            if (arrayList.get(position).lock) {
                holderView.stop_message_lock_iv.setImageResource(R.drawable.btn_message_lock_h);
            } else {
                holderView.stop_message_lock_iv.setImageResource(R.drawable.btn_message_lock_n);
            }
        } else {
            // GONE takes the icon out of the layout, so a message row has no lock to tap.
            holderView.stop_message_lock_iv.setVisibility(View.GONE);
            holderView.stop_car_number_tv.setText(arrayList.get(position).licenseNumber);
            holderView.stop__address_tv.setText(arrayList.get(position).message);
            holderView.stop_car_time_tv.setText("--");
            holderView.start_time_tv.setText("--");
            holderView.stop_cat_money.setText("--");

        }


        // The listener is set on every bind and replaces the one from the view's previous row, so
        // position always refers to the row now shown.
        final HolderView finalHolderView = holderView;
        holderView.stop_message_lock_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lock flag is read when the icon is tapped, not when the row is bound, so it
                // reflects any toggle lockCar has already made.
                if (!arrayList.get(position).lock) {
                    // Replaces the shared dialog with a confirm prompt. The confirm button
                    // dismisses it and then calls lockCar; the cancel button only dismisses it.
                    dialog = DialogTools.createDialog12(context, context.getString(R.string.stopcar_information_sure_lock_the_car, arrayList.get(position).licenseNumber), context.getString(R.string.stopcar_information_cancel), context.getString(R.string.stopcar_information_determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            lockCar(finalHolderView.stop_message_lock_iv, position);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                } else {
                    // Unlocking skips the prompt and calls lockCar directly.
                    lockCar(finalHolderView.stop_message_lock_iv, position);
                }
            }
        });


        return convertView;
    }

    /**
     * position must be a valid index into arrayList when this is called. The status sent is the
     * opposite of the current flag, so a locked car is sent "false" and an unlocked car "true".
     */
    public void lockCar(final ImageView imageview, final int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("carnumber", arrayList.get(position).licenseNumber);
        if (arrayList.get(position).lock) {
            params.put("status", "false");
        } else {
            params.put("status", "true");
        }
        final RequestBody body = RetrofitUtils.getRequestBody(params);
        // A new Retrofit client is built on every call. No converter factory is added, so the
        // request uses a raw RequestBody and the reply is read as a ResponseBody and parsed by
        // hand with JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        LockPlate lockPlate = retrofit.create(LockPlate.class);
        Call<ResponseBody> call = lockPlate.lockPlate(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body becomes the empty string. JSONObject rejects it with a
                    // JSONException, which is caught below, so such a reply changes nothing and
                    // shows no toast.
                    String string = response.body() == null ? "" : response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);

                    // A missing flag counts as 1, so only an explicit 0 is taken as a refusal and
                    // leaves the state unchanged. Any other value toggles the icon and the model's
                    // lock flag together, which keeps the next tap's choice of status in step with
                    // what is shown.
                    int s = jsonObject.optInt("flag", 1);
                    if (s == 0) {
                        dialog.dismiss();

                        Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {

                        if (arrayList.get(position).lock) {
                            imageview.setImageResource(R.drawable.btn_message_lock_n);
                            arrayList.get(position).lock = false;
                        } else {
                            imageview.setImageResource(R.drawable.btn_message_lock_h);
                            arrayList.get(position).lock = true;
                        }
                        dialog.dismiss();

                        Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();

                Toast.makeText(context, context.getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });

    }

    public static class HolderView {
        public TextView stop_car_number_tv;
        public TextView stop__address_tv;
        public TextView stop_car_time_tv;
        public ImageView stop_message_lock_iv;
        public TextView start_time_tv;
        public TextView stop_cat_money;
    }


}
