/*
 * Keeps the fragment's current tab in step with the pager and loads each page's data on first
 * view. Per-page loaded flags control this, and load sets each flag before it starts that page's
 * request.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 卡查询翻页：标出当前页的标签，并在第一次看到该页时加载它的数据。
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final SearchFragment fragment;

	public PageChangeListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentTab = position;
		fragment.resetTabColors();
		RadioButton[] tabs = { fragment.tabRadio0, fragment.tabRadio1, fragment.tabRadio2, fragment.tabRadio3 };
		tabs[position].setChecked(true);
		tabs[position].setTextColor(Color.YELLOW);
		// The flags are copied into an array, so this read is only a snapshot; load writes the
		// real fields.
		boolean[] loaded = { fragment.cardLoaded, fragment.consumeLoaded, fragment.rechargeLoaded, fragment.youhuiLoaded };
		if (!loaded[position]) {
			load(fragment, position);
		}
	}

	/** 从第一页起重新加载一页的数据：0 卡，1 消费记录，2 充值记录，3 优惠券 */
	static void load(SearchFragment f, int page) {
		// Page 3 and any higher value fall to the coupon branch.
		switch (page) {
		case 0:
			f.cardLoaded = true;
			f.loadUserCards();
			break;
		case 1:
			f.consumeLoaded = true;
			f.pageCount = 0;
			f.loadConsumeRecords(f.userName, f.defaultPageSize, "0");
			break;
		case 2:
			f.rechargeLoaded = true;
			f.rechargePageCount = 0;
			// The list is emptied before the page-0 request, and RechargeCallback clears it again
			// for page 0.
			f.rechargeItems.clear();
			f.loadRechargeRecords(f.userName, f.defaultPageSize, "0");
			break;
		default:
			f.youhuiLoaded = true;
			f.loadCoupons(f.userName, null, null);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
