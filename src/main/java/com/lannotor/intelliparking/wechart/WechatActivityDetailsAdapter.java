/*
 * Binds post rows to views: text, author name, time, a circle-cropped avatar via Glide, the like
 * count and a like icon. Tapping the icon calls doSupport, which likes or unlikes on the server
 * and updates the row after a flag-1 reply. Tapping the delete icon opens one shared PopupWindow
 * whose button reads delete for the user's own post and report otherwise; delete goes through
 * delTalk and, on success, hands the row index to DetailDeletFinish, so the adapter never removes
 * rows from datas itself. The user id is read once from preferences in the constructor, and an
 * empty value means no user.
 */
package com.lannotor.intelliparking.wechart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.customimage.GlideCircleTransform;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WechatActivityDetailsAdapter extends RecyclerView.Adapter<WechatActivityDetailsAdapter.ViewHolder> {

    /**
     * List shared with the owner; row removal after a delete is left to the DetailDeletFinish
     * callback.
     */
    public List<WechatImageMessageEnity> datas;
    private Context context;
    /**
     * A single popup is reused by every row; showPopWindow replaces its button listener each time,
     * so the button acts on the row that opened it last.
     */
    private PopupWindow popupWindow;
    private Button remove_bt;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sp;
    private String localMimId;
    private DetailDeletFinish deletFinish;

    public WechatActivityDetailsAdapter(Context context, List<WechatImageMessageEnity> datas, DetailDeletFinish deletFinish) {
        this.datas = datas;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_wechat_self_activity, null);
        remove_bt = (Button) view.findViewById(R.id.remove_bt);
        //popwindow设置
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(256, 1024);

        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(context);
        // Read once here; an empty string means no logged-in user and blocks liking and the popup.
        localMimId = sp.getString("wash_user_id", "");
        this.deletFinish=deletFinish;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wechat_detains_adpter, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.contentTv.setText(datas.get(position).getDetail());
        viewHolder.userName.setText(datas.get(position).getMemName());
        viewHolder.support_number_tv.setText(datas.get(position).getSupportNum() + "");
        // Tags the view with its item so a late doSupport reply can tell whether this recycled
        // view still shows the same post.
        viewHolder.support_number_tv.setTag(datas.get(position));
        viewHolder.created_time_tv.setText(datas.get(position).getCreatedTime());
        viewHolder.detail_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so inserts or removals after binding do not point at the wrong row.
                showPopWindow(viewHolder.getAdapterPosition(), viewHolder.detail_delete_iv, datas.get(viewHolder.getAdapterPosition()).getMemId());
            }
        });
        //设置点赞图片
        if (datas.get(position).getIsSupport() == 2) {
            viewHolder.detail_support_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_n));
        } else {
            viewHolder.detail_support_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
        }
        viewHolder.detail_support_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点赞操作
                if (datas.get(viewHolder.getAdapterPosition()).getIsSupport() == 2) {
                    if ("".equals(localMimId)) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        doSupport(viewHolder.getAdapterPosition(), viewHolder.support_number_tv, viewHolder.detail_support_iv, localMimId, 1);
                    }
                } else {
                    doSupport(viewHolder.getAdapterPosition(), viewHolder.support_number_tv, viewHolder.detail_support_iv, localMimId, 2);
                }
            }
        });
        Glide.with(context).load(datas.get(position).getHeardUrl()).error(R.drawable.img_zhanwei).transform(new GlideCircleTransform(context)).into(viewHolder.roundIv);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView roundIv;
        public TextView contentTv, userName, created_time_tv, support_number_tv;
        public ImageView detail_support_iv;
        public ImageView detail_delete_iv;

        public ViewHolder(View view) {
            super(view);
            roundIv = (ImageView) view.findViewById(R.id.roundImageView);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            userName = (TextView) view.findViewById(R.id.userName);
            detail_support_iv = (ImageView) view.findViewById(R.id.detail_support_iv);
            created_time_tv = (TextView) view.findViewById(R.id.created_time_tv);
            support_number_tv = (TextView) view.findViewById(R.id.support_number_tv);
            detail_delete_iv = (ImageView) view.findViewById(R.id.detail_delete_iv);
        }
    }

    /**
     * Type 1 likes and type 2 unlikes. The icon and count change only after the server answers
     * with flag 1. The talk and views are captured when the call is made, and the views change
     * only while they still show that talk.
     */
    public void doSupport(final int position, final TextView supprot_tv, final ImageView supprot_iv, String memId, final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        // The item is captured now, so a late reply updates this post even if positions shift
        // before it arrives.
        final WechatImageMessageEnity item = datas.get(position);
        params.put("talkId", item.getTalkId());
        params.put("type", type);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().doSupport(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            int flag = jsonData.optInt("flag");
                            String msg = jsonData.optString("msg");
                            if (flag == 1) {
                                //操作成功
                                boolean bound = supprot_tv.getTag() == item;
                                if (type == 1) {
                                    if (bound) {
                                        supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
                                    }
                                    item.setSupportNum(item.getSupportNum() + 1);
                                    if (bound) {
                                        supprot_tv.setText(item.getSupportNum() + "");
                                    }
                                    item.setIsSupport(1);
                                }
                                if (type == 2) {
                                    if (bound) {
                                        supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_n));
                                    }
                                    item.setIsSupport(2);
                                    item.setSupportNum(item.getSupportNum() - 1);
                                    if (bound) {
                                        supprot_tv.setText(item.getSupportNum() + "");
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 删除/举报 popwindow
     */
    void showPopWindow(final int position, ImageView iv, String memId) {
        // The popup opens only for a logged-in user.
        if ("".equals(localMimId)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // Own post shows "删除", otherwise "举报"; the same check is made again when the button is
            // tapped.
            if (localMimId.equals(datas.get(position).getMemId())) {
                remove_bt.setText("删除");
            } else {
                remove_bt.setText("举报");
            }
            // The listener captures the position from this call, so it is replaced on every show.
            remove_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (localMimId.equals(datas.get(position).getMemId())) {
                        //删除操作
                        delTalk(datas.get(position).getTalkId());
                    } else {
                        //举报操作
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("talkId", datas.get(position).getTalkId());
                        intent.putExtra("memId", localMimId);
                        context.startActivity(intent);
                    }
                }
            });
            // Shown under the icon, shifted 10 pixels to the right.
            popupWindow.showAsDropDown(iv, 10, 0);
        }
    }

    /**
     * Receives the index in datas of the deleted post; the implementer is expected to remove that
     * row.
     */
    public interface DetailDeletFinish{
        void deletFinesh(int position);
    }

    /**
     * Sends talkId and localMimId; on flag 1 it shows the server message and searches datas for
     * talkId again, since the index may have changed since the tap. Only the first match is
     * reported, and nothing is reported if the post is no longer in the list.
     */
    public void delTalk(final String talkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("memId", localMimId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().delTalk(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            String msg = jsonData.optString("msg");
                            if (jsonData.optInt("flag") == 1) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                for (int i = 0; i < datas.size(); i++) {
                                    if (talkId.equals(datas.get(i).getTalkId())) {
                                        deletFinish.deletFinesh(i);
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // "success" false gives a generic server-error toast, while a flag
                            // other than 1 shows the server's own message.
                            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        // Read and parse errors are only logged, with no toast.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context,context.getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }
}
