/*
 * Serves a fixed list of prebuilt page views; each element of pages must be a View.
 */
package com.lannotor.carstop.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 引导页的各页。 */
public class GuidancePagerAdapter extends PagerAdapter {
	private final List pages;

	public GuidancePagerAdapter(GuidanceActivity guidance, Activity activity, List pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the View itself, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view on destroy lets instantiateItem add the same View again later without
		// it already having a parent.
		container.removeView((View) object);
	}
}
