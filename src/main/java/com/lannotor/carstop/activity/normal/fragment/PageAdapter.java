/*
 * Passes the page list up to GuidancePagerAdapter with null for its first two arguments.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.activity.GuidancePagerAdapter;

import java.util.List;

/** 卡查询的四页：卡、消费、充值、优惠券。 */
public class PageAdapter extends GuidancePagerAdapter {

	public PageAdapter(SearchFragment fragment, List pages) {
		super(null, null, pages);
	}

}
