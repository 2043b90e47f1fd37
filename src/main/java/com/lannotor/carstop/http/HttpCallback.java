/*
 * Single-method callback that receives a reply text from the form-post helpers.
 */
package com.lannotor.carstop.http;

/** 请求的回调：收到服务器返回的文本（在主线程）。 */
public interface HttpCallback {
	void callback(String s);
}
