/*
 * AsyncTask that gathers the appeal fields and three photo files from the appeal activity into
 * RequestParams off the main thread, then posts them to the appeal URL from the main thread. The
 * upload callback reads the reply: flag 1 shows the msg, returns result 100 with load=true and
 * closes the screen. Any other outcome shows the upload-failed toast.
 */
package com.lannotor.carstop.activity.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.NetworkClient;
import com.lannotor.carstop.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传车牌申诉：车牌、申诉类型、用户和三张照片（驾驶证、身份证、车牌 D/I/C）。成功后带 load=true
 * 以结果 100 回到车牌管理页。
 */
public class StartPointItemClickListener extends AsyncTask<Void, Void, RequestParams> {
	private final UserAppealActivity activity;

	public StartPointItemClickListener(UserAppealActivity activity) {
		this.activity = activity;
	}

	@Override
	protected RequestParams doInBackground(Void... v) {
		RequestParams params = new RequestParams();
		params.put("carnumber", activity.carNumber);
		params.put("appealType", activity.appealType);
		params.put("userName", activity.userName);
		params.put("D", activity.photoFiles[0]);
		params.put("I", activity.photoFiles[1]);
		params.put("C", activity.photoFiles[2]);
		return params;
	}

	@Override
	protected void onPostExecute(RequestParams params) {
		new NetworkClient().post(ApiUrls.USER_APPEAL, params, new UploadTextCallback<UserAppealActivity>(activity) {
			@Override
			protected void onCallback(boolean success, String message) {
				try {
					// A failed upload parses "{}", whose missing flag reads as 0. That sends it to
					// the same failure toast as an unsuccessful reply.
					JSONObject json = new JSONObject(success ? message : "{}");
					if (json.optInt("flag") == 1) {
						Toast.makeText(mActivity, json.optString("msg"), Toast.LENGTH_SHORT).show();
						mActivity.setResult(100, new Intent().putExtra("load", true));
						mActivity.finish();
						return;
					}
				} catch (JSONException e) {
					// 下面提示上传失败
				}
				Toast.makeText(mActivity, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
