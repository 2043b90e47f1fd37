/*
 * Shows a list of posts, each with text, up to nine pictures, an avatar, a time and support and
 * reply counts, and lets the user open details, open the poster's space, or add or remove support.
 * onBindViewHolder fills each row from the shared datas list and wires click listeners. The
 * support control calls doSupport, which posts the change to the server asynchronously. When the
 * server accepts the change, doSupport updates the entity in datas and, if the row still shows
 * that entity, its views too. The stored user id, read once at construction, gates adding support
 * and is passed to the user space screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.customimage.GlideCircleTransform;
import com.lannotor.intelliparking.wechart.customimage.OneToNineImagelayout;
import com.umeng.analytics.MobclickAgent;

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

public class WechatActivityRecycleAdapter  extends RecyclerView.Adapter<WechatActivityRecycleAdapter.ViewHolder> implements OneToNineImagelayout.ImageLoader {
	/**
	 * Backing list passed in by the caller; the adapter keeps the same reference, so changes made
	 * to it elsewhere show up in getItemCount and binding.
	 */
	public List<WechatImageMessageEnity> datas = null;
	private Context context;
	private SharedPreferences sp;
	private SharedPreferencesUtils sharedPreferencesUtils;
	/**
	 * Logged-in user id, or the empty string when none is stored; it is read only here and is not
	 * refreshed while this adapter exists.
	 */
	private String localMimId;
	public WechatActivityRecycleAdapter(Context ctx,List<WechatImageMessageEnity> datas){
		super();
		this.datas = datas;
		this.context = ctx;
		sharedPreferencesUtils = new SharedPreferencesUtils();
		sp = sharedPreferencesUtils.getSharedPreferences(context);
		localMimId= sp.getString("wash_user_id","");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wechat_activity_adpter, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		int color = context.getResources().getColor(R.color.colorPrimary);
		// Long text is cut to its first 100 characters, followed by "..." and a suffix. Those 100
		// characters plus three dots make 103, so 103 is the offset where the suffix starts, which
		// getColorText receives together with the primary color.
		if(datas.get(position).getDetail().length()>100){
			String s = datas.get(position).getDetail();
			SpannableStringBuilder spannableStringBuilder = Utils.getColorText(s.substring(0,100)+"..."+"查看全文",103,color);
			viewHolder.contentTv.setText(spannableStringBuilder);
		}	else{
			viewHolder.contentTv.setText(datas.get(position).getDetail());
		}
		viewHolder.contentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context,"tucao","内容详细信息");
				Intent intent = new Intent(context, WechatDetailsActivity.class);
				// The listeners look up the item through getAdapterPosition rather than the
				// captured position, so a click reaches the item the holder shows now even if rows
				// have shifted since binding.
				intent.putExtra("wechat", datas.get(viewHolder.getAdapterPosition()));
				context.startActivity(intent);
			}
		});
		// Registers this adapter as the image loader on every bind, through a static setter,
		// before the pictures are set.
		OneToNineImagelayout.setImageLoader(this);
		viewHolder.oneToNineImagelayout.setImages(datas.get(position).getPicUrls());
		Glide.with(context)
				.load(datas.get(position).getHeardUrl())
				.error(R.drawable.img_zhanwei)
				.transform(new GlideCircleTransform(context))
				.into(viewHolder.roundIv);
		viewHolder.replay_tv.setText(""+datas.get(position).getReplyNum());
		// An isSupport of 2 means not yet supported and shows the empty icon; any other value
		// shows the filled icon.
		if(datas.get(position).getIsSupport()==2){
			viewHolder.supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_n));
		}else{
			viewHolder.supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
		}
		viewHolder.userName.setText(datas.get(position).getMemName());
		viewHolder.support_tv.setText(""+datas.get(position).getSupportNum());
		// The tag records which entity this row shows. doSupport compares it by identity to tell
		// whether the row has been rebound to another item before the reply arrived.
		viewHolder.support_tv.setTag(datas.get(position));
		viewHolder.creatTime_tv.setText(datas.get(position).getCreatedTime());
		// The avatar, support and reply listeners are attached only for items that have a talk id.
		if(datas.get(position).getTalkId()!=null){
			viewHolder.roundIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(context,"tucao","用户空间");
					Intent intent = new Intent(context,WechatSelfActivity.class);
					intent.putExtra("memid",datas.get(viewHolder.getAdapterPosition()).getMemId());
					intent.putExtra("name",datas.get(viewHolder.getAdapterPosition()).getMemName());
					intent.putExtra("headUrl",datas.get(viewHolder.getAdapterPosition()).getHeardUrl());
					intent.putExtra("loginMemId",localMimId);
					context.startActivity(intent);
				}
			});
			viewHolder.supprot_ivd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(context,"tucao","点赞");
					// Not supported yet, so this click adds support (type 1), which needs a
					// logged-in user. Otherwise the click removes support (type 2) with no login
					// check.
					if(datas.get(viewHolder.getAdapterPosition()).getIsSupport()==2){
						if(!"".equals(localMimId)){

							// Disabling the control until the request ends blocks repeat requests.
							// onResponse and onFailure both enable it again.
							viewHolder.supprot_ivd.setClickable(false);
							doSupport(viewHolder.getAdapterPosition(),viewHolder.support_tv,viewHolder.supprot_ivd,viewHolder.supprot_iv,localMimId,1);

						}else{
							Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
						}

					}else{
						viewHolder.supprot_ivd.setClickable(false);
						doSupport(viewHolder.getAdapterPosition(),viewHolder.support_tv,viewHolder.supprot_ivd,viewHolder.supprot_iv,localMimId,2);
					}
				}
			});
			viewHolder.replay_ivd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(context,"tucao","评论详情");
					Intent intent = new Intent(context, WechatDetailsActivity.class);
					intent.putExtra("scroll",true);
					intent.putExtra("wechat", datas.get(viewHolder.getAdapterPosition()));
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Throws if datas is null, since the constructor stores the list without a check.
		return datas.size();
	}
	@Override
	public void onDisplayImage(Context context, ImageView imageView, String url) {
		// Loads a grid picture with a placeholder during loading and on error. Animation is off,
		// and the source data is cached on disk.
		Glide.with(context)
				.load(url)
				.placeholder(R.drawable.img_zhanwei)
				.error(R.drawable.img_zhanwei)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(imageView);
	}

	@Override
	public Bitmap getCacheImage(String url) {
		// No bitmap is cached here; null is returned for every url.
		return null;
	}


	/**
	 * Holds the row's views, looked up once when the row is created so that binding does not
	 * search the layout again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView roundIv, supprot_iv, replay_iv;
		public TextView contentTv;
		public OneToNineImagelayout oneToNineImagelayout;
		public TextView creatTime_tv,support_tv,replay_tv,userName;
		public LinearLayout supprot_ivd, replay_ivd;
		public ViewHolder(View view) {
			super(view);
			roundIv = (ImageView) view.findViewById(R.id.roundImageView);
			contentTv = (TextView) view.findViewById(R.id.content_tv);
			oneToNineImagelayout = (OneToNineImagelayout) view.findViewById(R.id.on_to_nine_il);
			creatTime_tv= (TextView) view.findViewById(R.id.created_time_tv);
			supprot_iv = (ImageView)view.findViewById(R.id.support_iv);
			support_tv = (TextView)view.findViewById(R.id.support_tv);
			replay_iv=(ImageView) view.findViewById(R.id.replay_iv);
			replay_tv=(TextView) view.findViewById(R.id.replay_tv);
			userName = (TextView) view.findViewById(R.id.userName);
			supprot_ivd = (LinearLayout)view.findViewById(R.id.support_ivd);
			replay_ivd=(LinearLayout) view.findViewById(R.id.replay_ivd);
		}


	}

			/**
			 * Sends a support change for the item at position. The views passed in belong to the
			 * holder that started the call. The entity is captured before the request, so the
			 * reply updates that object even if positions change in the meantime.
			 */
			public void doSupport(final int position, final TextView supprot_tv, final LinearLayout supprot_ivd, final ImageView supprot_iv, String memId, final int type){
				HashMap<String,Object> params=new HashMap<>();
				params.put("memId",memId);
				final WechatImageMessageEnity item = datas.get(position);
				params.put("talkId",item.getTalkId());//内容id
				params.put("type",type);//1是增加,2是减少
				RequestBody body = HttpUtils.getRequestBody1(params);
				Call<ResponseBody> call = RetrofitManage.getStandardInterface().doSupport(body);
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						// The control is enabled again first, whatever the body holds.
						supprot_ivd.setClickable(true);
						ResponseBody res=response.body();
						if(res!=null){
							try {
								String string=res.string();
								JSONObject jsonObject = new JSONObject(string);
								// Nothing changes unless success is true and data.flag is 1. Any
								// other reply, or a body that fails to read or parse, leaves the
								// model and views unchanged.
								boolean is = jsonObject.optBoolean("success");
								if(is){
									JSONObject jsonData = jsonObject.optJSONObject("data");
									int flag = jsonData.optInt("flag");
									jsonData.optString("msg");
									if(flag==1){
										// The views change only while they still show the talk.
										boolean bound = supprot_tv.getTag() == item;
										// Type 1 shows the filled icon, raises the count by one
										// and marks the item supported. For example, a count of 4
										// becomes 5. The model is updated even when the row no
										// longer shows the item, so a later bind shows the new
										// state.
										if(type==1){
											if(bound){
												supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_h));
											}
											item.setSupportNum(item.getSupportNum()+1);
											if(bound){
												supprot_tv.setText(""+item.getSupportNum());
											}
											item.setIsSupport(1);
										}
										// Type 2 is the reverse: empty icon, isSupport set to 2
										// and the count lowered by one, so 5 becomes 4.
										if(type==2){
											if(bound){
												supprot_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zan_n));
											}
											item.setIsSupport(2);
											item.setSupportNum(item.getSupportNum()-1);
											if(bound){
												supprot_tv.setText(""+item.getSupportNum());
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
						// A failed network call only re-enables the control and shows a notice.
						// The item keeps its previous support state.
						supprot_ivd.setClickable(true);
						Toast.makeText(context,context.getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
					}
				});
			}
}
