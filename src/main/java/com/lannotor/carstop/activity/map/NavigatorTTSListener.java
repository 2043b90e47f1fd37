package com.lannotor.carstop.activity.map;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

/** The guidance speech: there is no speech engine in the app, so nothing is spoken (state 0). */
public class NavigatorTTSListener implements IBNTTSPlayerListener {
	private final BNavigatorActivity activity;

	public NavigatorTTSListener(BNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int playTTSText(String text, int type) {
		return 0;
	}

	@Override
	public int getTTSState() {
		return 0;
	}
}
