/*
 * Ticks the resend countdown once per second, sending each remaining count to the handler.
 */
package com.lannotor.carstop.activity;

/** 手机验证页倒计时：每秒一次，交给 PhoneChangeCountdownHandler。 */
public class PhoneChangeCountdownRunnable implements Runnable {
	private final PhoneChangeActivity activity;

	public PhoneChangeCountdownRunnable(PhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The first run happens at once, so starting from 120 the screen shows 119 immediately;
		// the last message carries 0.
		activity.countdownSeconds--;
		activity.uiHandler.sendEmptyMessage(activity.countdownSeconds);
		// Stops reposting at zero and leaves the reset to the handler.
		if (activity.countdownSeconds > 0) {
			activity.uiHandler.postDelayed(this, 1000);
		}
	}
}
