/*
 * Gives the result pager one inflated page per place in activity.poiList, in list order, and sends
 * each page's tap to ResultItemClickListener with its position. The page view itself is the key
 * object, so isViewFromObject compares identity.
 */
package com.lannotor.carstop.activity.map;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lannotor.carstop.R;

/** One page a result place: its number, name, address and distance from the user. */
public class ResultPagerAdapter extends PagerAdapter {
	private final SouResultActivity activity;

	public ResultPagerAdapter(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives no pages rather than failing.
		return activity.poiList == null ? 0 : activity.poiList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PoiInfo poi = (PoiInfo) activity.poiList.get(position);
		View page = View.inflate(activity, R.layout.item_sou_result, null);
		((TextView) page.findViewById(R.id.result_name)).setText((position + 1) + ". " + poi.name);
		((TextView) page.findViewById(R.id.result_address)).setText(poi.address);
		// A negative distance leaves the label empty; otherwise it is cut to whole metres, so
		// 1234.7 shows as "距您: 1234米".
		double distance = DistanceUtil.getDistance(activity.userLocation, poi.location);
		((TextView) page.findViewById(R.id.result_distance)).setText(distance < 0 ? "" : "距您: " + (int) distance + "米");
		page.setOnClickListener(new ResultItemClickListener(activity, position));
		// The page must be added to the container and returned here, or the pager has nothing to
		// show.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
