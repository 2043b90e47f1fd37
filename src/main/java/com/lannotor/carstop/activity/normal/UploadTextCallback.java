/*
 * Adds nothing beyond passing the activity up to DownloadTextCallback, which keeps it as mActivity
 * for subclasses.
 */
package com.lannotor.carstop.activity.normal;

/** 上传的回调：成功时 message 为服务器的应答。 */
public abstract class UploadTextCallback<T> extends DownloadTextCallback<T> {
	public UploadTextCallback(T activity) {
		super(activity);
	}
}
