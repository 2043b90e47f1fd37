/*
 * Links the result pager to the map: each page selection goes through ResultPoiTask.select, which
 * redraws the markers and looks the place up, and scrolling by itself does nothing.
 */
package com.lannotor.carstop.activity.map;

import android.support.v4.view.ViewPager;

/** Turning the result pager chooses that place on the map. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final SouResultActivity activity;

	public PageChangeListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		ResultPoiTask.select(activity, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
