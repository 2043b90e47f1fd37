/*
 * Binds a list of feed posts into RecyclerView rows, each showing a possibly shortened text, a
 * picture grid, a round avatar, like and reply counts, and the post time. Taps on the text or the
 * reply area open WechatDetailsActivity with the post. The like area sends a like or unlike
 * request through doSupport. The remove icon opens one shared popup that either reports the post
 * or deletes it through delTalk. The viewer id read from shared preferences in the constructor
 * decides which of these actions are allowed. Successful changes update the entity in place and
 * are passed to the application's UpDataTwoListView listener, and a delete is also passed to the
 * DeletFinish callback.
 */
package com.lannotor.intelliparking.wechart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.customimage.GlideCircleTransform;
import com.lannotor.intelliparking.wechart.customimage.OneToNineImagelayout;

import java.io.IOException;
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

/**
 * Description:朋友圈自己的信息
 */
public class WechatSelfActivityRecycleAdapter extends RecyclerView.Adapter<WechatSelfActivityRecycleAdapter.ViewHolder> implements OneToNineImagelayout.ImageLoader {
    /**
     * Held by reference as passed in; positions from getAdapterPosition are looked up here, so its
     * contents must match what the adapter was last notified of.
     */
    public List<WechatImageMessageEnity> datas = null;
    /**
     * Viewer id, read once in the constructor; an empty string means nobody is logged in, and a
     * login made later is not seen by this adapter instance.
     */
    private String localMimId;
    private Context context;
    /**
     * One popup serves every row; showPopWindow rewrites its button text and click listener each
     * time before showing it.
     */
    private PopupWindow popupWindow;
    private Button remove_bt;
    private DeletFinish deletFinish;
    private SharedPreferences sp;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Listener from the application; it receives code 1 with the entity after a like or unlike
     * succeeds, and code 2 with the entity when a delete succeeds.
     */
    private BaseApplication.UpDataTwoListView upDataTwoListView;

    public WechatSelfActivityRecycleAdapter(Context context, List<WechatImageMessageEnity> datas, DeletFinish deletFinish) {
        this.deletFinish = deletFinish;
        this.datas = datas;
        this.context = context;
        // Inflated without a parent, because the popup window supplies its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_wechat_self_activity, null);
        remove_bt = (Button) view.findViewById(R.id.remove_bt);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(256, 1024);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(context);
        // The empty default is what the login checks in onBindViewHolder and showPopWindow compare
        // against.
        localMimId = sp.getString("wash_user_id", "");
        upDataTwoListView = BaseApplication.getInstance().getUpDataTwoListView();
    }

    @Override
    public WechatSelfActivityRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wechat_self_activity_adpter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Text over 50 characters is cut to 50, followed by "..." and the 查看全文 suffix; 53 is 50
        // plus the three dots, the offset where that suffix starts, and the colour is passed with
        // it. For example, a 120-character post becomes 57 characters.
        final int color = context.getResources().getColor(R.color.colorPrimary);
        if (datas.get(position).getDetail().length() > 50) {
            String text = datas.get(position).getDetail();
            SpannableStringBuilder s = Utils.getColorText(text.substring(0, 50) + "..." + "查看全文", 53, color);
            viewHolder.contentTv.setText(s);
        } else {
            viewHolder.contentTv.setText(datas.get(position).getDetail());
        }
        // Click handlers read getAdapterPosition at click time rather than the bound position,
        // because rows can shift after binding.
        viewHolder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WechatDetailsActivity.class);
                intent.putExtra("wechat", datas.get(viewHolder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
        // The loader is set on the class, not the row, and each bind sets it to this adapter
        // again, so grid pictures load through onDisplayImage below.
        OneToNineImagelayout.setImageLoader(this);
        viewHolder.oneToNineImagelayout.setImages(datas.get(position).getPicUrls());
        Glide.with(context).load(datas.get(position).getHeardUrl())
                .error(R.drawable.img_zhanwei).transform(new GlideCircleTransform(context)).into(viewHolder.roundIv);
        viewHolder.replay_tv.setText(datas.get(position).getReplyNum() + "");
        // isSupport 2 means the viewer has not liked the post: it shows the unlit icon, and a
        // click sends type 1. Any other value shows the lit icon, and a click sends type 2.
        if (datas.get(position).getIsSupport() == 2) {
            viewHolder.supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_n));
        } else {
            viewHolder.supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
        }
        viewHolder.supprot_ivd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the like path checks for a login. The area is made unclickable before the
                // request so repeat taps cannot send a second one, and both doSupport callbacks
                // make it clickable again.
                if (datas.get(viewHolder.getAdapterPosition()).getIsSupport() == 2) {
                    if (!"".equals(localMimId)) {
                        viewHolder.supprot_ivd.setClickable(false);
                        doSupport(viewHolder.getAdapterPosition(), viewHolder.support_tv, viewHolder.supprot_ivd, viewHolder.supprot_iv, localMimId, 1);
                    } else {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    viewHolder.supprot_ivd.setClickable(false);
                    doSupport(viewHolder.getAdapterPosition(), viewHolder.support_tv, viewHolder.supprot_ivd, viewHolder.supprot_iv, localMimId, 2);
                }
            }
        });
        viewHolder.userName.setText(datas.get(position).getMemName());
        viewHolder.support_tv.setText(datas.get(position).getSupportNum() + "");
        // The tag records which entity this row shows, so doSupport's callback can tell whether a
        // recycled row now shows another post.
        viewHolder.support_tv.setTag(datas.get(position));
        viewHolder.creatTime_tv.setText(datas.get(position).getCreatedTime());
        viewHolder.replay_ivd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WechatDetailsActivity.class);
                intent.putExtra("wechat", datas.get(viewHolder.getAdapterPosition()));
                intent.putExtra("scroll", true);
                context.startActivity(intent);
            }
        });
        viewHolder.remove_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post author's id so the popup can choose between report and delete.
                showPopWindow(viewHolder.getAdapterPosition(), viewHolder.remove_iv, datas.get(viewHolder.getAdapterPosition()).getMemId());
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Looks up every child view once per inflated row so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView roundIv, supprot_iv, replay_iv, remove_iv;
        public TextView contentTv, userName, support_tv, creatTime_tv, replay_tv;
        public OneToNineImagelayout oneToNineImagelayout;
        public LinearLayout supprot_ivd, replay_ivd;

        public ViewHolder(View view) {
            super(view);

            roundIv = (ImageView) view.findViewById(R.id.roundImageView);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            oneToNineImagelayout = (OneToNineImagelayout) view.findViewById(R.id.on_to_nine_il);
            creatTime_tv = (TextView) view.findViewById(R.id.created_time_tv);
            supprot_iv = (ImageView) view.findViewById(R.id.support_iv);
            support_tv = (TextView) view.findViewById(R.id.support_tv);
            replay_iv = (ImageView) view.findViewById(R.id.replay_iv);
            replay_tv = (TextView) view.findViewById(R.id.replay_tv);
            remove_iv = (ImageView) view.findViewById(R.id.remove_iv);
            userName = (TextView) view.findViewById(R.id.userName);
            supprot_ivd = (LinearLayout) view.findViewById(R.id.support_ivd);
            replay_ivd = (LinearLayout) view.findViewById(R.id.replay_ivd);

        }
    }


    /**
     * Loader callback for grid pictures. The same drawable serves as placeholder and error image,
     * animation is turned off, and Glide caches on disk with DiskCacheStrategy.ALL.
     */
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.img_zhanwei).error(R.drawable.img_zhanwei).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }

    /**
     * Posts memId, talkId and type, where 1 is like and 2 is unlike. The entity is captured before
     * the call so the result is applied to that post even if the list shifts meanwhile. When the
     * server answers success with flag 1, type 1 adds one to the count and sets isSupport to 1,
     * and type 2 sets isSupport to 2 and subtracts one. A count of 4 becomes 5 on a like. Any
     * other answer leaves the entity unchanged, and a network failure shows the network_notify
     * text.
     */
    public void doSupport(final int position, final TextView supprot_tv, final LinearLayout supprot_ivd, final ImageView supprot_iv, final String memId, final int type) {

        Map<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        final WechatImageMessageEnity item = datas.get(position);
        params.put("talkId", item.getTalkId());
        params.put("type", type);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().doSupport(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                // Re-enabled before the body is parsed, so the like area becomes clickable again
                // whatever the body holds.
                supprot_ivd.setClickable(true);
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
                                // The views change only while they still show the talk.
                                boolean bound = supprot_tv.getTag() == item;
                                if (type == 1) {
                                    if (bound) {
                                        supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
                                    }
                                    // The entity is updated even when the row no longer shows it,
                                    // so the post shows the new count when it is bound again.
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
                                // Code 1 passes the changed entity on to the application listener.
                                upDataTwoListView.upDataTwoListView(1, item);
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
                supprot_ivd.setClickable(true);
                Toast.makeText(context, context.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Without a login this only shows a "please log in first" toast. Otherwise the button reads 举报
     * (report) for another member's post and 删除 (delete) for the viewer's own post. The listener
     * is replaced on every show and keeps the position from show time. Report opens ReportActivity
     * with the talkId and the viewer's id, and delete calls delTalk.
     */
    void showPopWindow(final int position, final ImageView iv, final String memId) {
        if (("").equals(localMimId)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (!memId.equals(localMimId)) {
                remove_bt.setText("举报");
            } else {
                remove_bt.setText("删除");
            }
            remove_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the popup is closed before either action starts.
                    popupWindow.dismiss();
                    if (!memId.equals(localMimId)) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("talkId", datas.get(position).getTalkId());
                        intent.putExtra("memId", localMimId);
                        context.startActivity(intent);
                    } else {
                        delTalk(datas.get(position).getTalkId(), position);
                    }
                }
            });
            // Shown below the remove icon, shifted 10 pixels to the right.
            popupWindow.showAsDropDown(iv, 10, 0);
        }
    }

    /**
     * Sends the talkId and the viewer's id. The entity is captured before the request so it can be
     * found again by indexOf once the answer arrives. On success with flag 1, the server's msg is
     * shown, then the listener gets code 2 and DeletFinish gets the index. Any other flag only
     * shows msg. A body without success shows a server-error toast, and a network failure shows
     * the network_notify text.
     */
    public void delTalk(String talkId, final int position) {

        Map<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("memId", localMimId);
        final WechatImageMessageEnity item = datas.get(position);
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
                            int flag = jsonData.optInt("flag");
                            if (flag == 1) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // The post is removed at its current position, which earlier
                                // removals may have shifted; a post no longer listed is left alone.
                                int current = datas.indexOf(item);
                                if (current >= 0) {
                                    upDataTwoListView.upDataTwoListView(2, item);
                                    deletFinish.deletFinesh(current);
                                }
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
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
     * Callback that receives the deleted post's index in datas at the moment the delete succeeded.
     */
    public interface DeletFinish {
        void deletFinesh(int position);
    }
}
