/*
 * One countdown tick: decrements the activity's seconds and sends the new value as the message
 * code, so 3 sends 2.
 */
package com.lannotor.carstop.activity;

/** 续费倒计时：每秒减一，交给 RenewPayCountdownHandler。 */
public class RenewPayCountdownTask implements Runnable {
	private final RenewPayActivity activity;

	public RenewPayCountdownTask(RenewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownSeconds--;
		activity.countdownHandler.sendEmptyMessage(activity.countdownSeconds);
	}
}
