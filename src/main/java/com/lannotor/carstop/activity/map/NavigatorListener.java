/*
 * Closes the guidance page when the navigator reports the end of guidance; other page jumps and
 * the start notice do nothing.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

/** The end of guidance closes the navigator page. */
public class NavigatorListener implements IBNavigatorListener {
	private final BNavigatorActivity activity;

	public NavigatorListener(BNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageJump(int jumpTiming, Object arg) {
		if (jumpTiming == BNavigator.PAGE_JUMP_WHEN_GUIDE_END) {
			activity.finish();
		}
	}

	@Override
	public void notifyStartNav() {
	}
}
