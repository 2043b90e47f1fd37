/*
 * Supplies the four pages of the main screen. Pages 0, 1 and 3 are entry lists that map feature
 * names to activity classes, and page 2 is the card search fragment.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主界面的四页：首页（找车位、预约、月卡等）、缴费、卡查询（需登录）、我的。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The package prefix joined to each short class name below.
	 */
	private static final String A = "com.lannotor.carstop.activity.";

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		// Each label pairs by index with the class name at the same place; for example "违章查询" at
		// index 4 opens QueryActivity.
		case 0:
			return EntryFragment.create(
					new String[] { "找车位", "车位预约", "月卡办理", "一键挪车", "违章查询", "驾驶锦囊", "商家优惠" },
					new String[] { A + "map.SmallMapActivity", A + "ParkingSpaceActivity", A + "CardActivity",
							A + "OneKeyMoveCarActivity", A + "QueryActivity",
							A + "baonang.DrivingCapsule", A + "ShangJiaYouHuiActivity" });
		case 1:
			return EntryFragment.create(
					new String[] { "预约记录", "续费记录", "VIP 方案", "发票" },
					new String[] { A + "ParkingRecordActivity", A + "OrderRenewActivity", A + "PlanActivity",
							A + "normal.FapiaoActivity" });
		case 2:
			return new SearchFragment();
		// Any position from 3 up builds the personal page; getCount limits positions to 0 through
		// 3.
		default:
			return EntryFragment.create(
					new String[] { "个人资料", "我的车牌", "修改密码", "密保问题", "手机验证改密码", "消息", "意见反馈",
							"我的反馈", "客服", "使用帮助", "关于" },
					new String[] { A + "normal.UserNomalDataActivity", A + "normal.CarNumberActivity",
							A + "PasswordUpdateActivity", A + "PasswordProtectSetActivity", A + "PhoneChangeActivity",
							A + "JpushNoticeActivity", A + "SuggestAcitvity", A + "MysuggestActivity",
							A + "CustomerserviceActivity", A + "HelpIndicateActivity", A + "normal.AboutSmallPos" });
		}
	}
}
