/*
 * Base for result callbacks tied to a screen of type T. Callers invoke the final done, which
 * forwards directly to the subclass's onCallback.
 */
package com.lannotor.carstop.activity.normal;

/**
 * 下载、上传的回调：mActivity 为发起的页面，onCallback 在主线程收到是否成功和文本（下载时为文件路径）。
 */
public abstract class DownloadTextCallback<T> {
	protected T mActivity;

	public DownloadTextCallback(T activity) {
		this.mActivity = activity;
	}

	protected abstract void onCallback(boolean success, String message);

	public final void done(boolean success, String message) {
		onCallback(success, message);
	}
}
