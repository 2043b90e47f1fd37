/*
 * Runs on the Timer's thread and only posts a TIMEOUT message to the activity's handler.
 */
package com.lannotor.carstop.activity;

import java.util.TimerTask;

/** 请求超时：交给页面的 MessageHandler。 */
public class TimeoutTask extends TimerTask {
	private final BaseActivity activity;

	public TimeoutTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(MessageHandler.TIMEOUT);
	}
}
