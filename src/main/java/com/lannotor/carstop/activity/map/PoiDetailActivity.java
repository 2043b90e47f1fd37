/*
 * Detail page for the place stored in the application's poiDetailResult. It shows the name,
 * address, distance from the user's location and rating, plus free and total spot counts taken
 * from the "kongchewei" and "zongchewei" extras. The presence of the free-spot extra also reveals
 * a park section with its own button. initialize reads the shared state and extras before
 * registerConnectionReceiver fills the views, and bindListeners runs last because it uses the
 * views found there.
 */
package com.lannotor.carstop.activity.map;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BNaviPoint;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;

public class PoiDetailActivity extends BaseActivity {
	PoiDetailResult detailResult;
	LatLng userLocation;
	BNaviPoint startPoint;
	BNaviPoint endPoint;
	private TextView nameView;
	private TextView freeSpotView;
	private TextView totalSpotView;
	private TextView addressView;
	private TextView distanceView;
	private TextView ratingView;
	private ImageView photoView;
	private TextView panoButton;
	private TextView routeButton;
	private ImageView parkingIcon;
	private RatingBar ratingBar;
	private String freeSpots;
	private String totalSpots;
	
	/**
	 * Besides finding views, this fills them from detailResult, freeSpots, totalSpots and
	 * userLocation, so those must be set first.
	 */
	private void registerConnectionReceiver() {
		nameView=(TextView) findViewById(R.id.pdetail_name);
		nameView.setText(detailResult.getName());
		freeSpotView=(TextView) findViewById(R.id.pdetail_free);
		// A missing or empty count shows "不详" instead of a number.
		freeSpotView.setText(TextUtils.isEmpty(freeSpots)?"不详":freeSpots);
		totalSpotView=(TextView) findViewById(R.id.pdetail_total);
		totalSpotView.setText(TextUtils.isEmpty(totalSpots)?"不详":totalSpots);
		addressView=(TextView) findViewById(R.id.pdetail_address);
		addressView.setText(detailResult.getAddress());
		photoView=(ImageView) findViewById(R.id.pdetail_photo);
		parkingIcon=(ImageView) findViewById(R.id.pdetail_parkimg);
		// Only the presence of the extra matters. Even an empty value shows the park layout, in
		// which case the count above still reads "不详".
		if (getIntent().hasExtra("kongchewei")) {
			findViewById(R.id.pdetail_park_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.pdetail_parkbutton).setOnClickListener(new ParkButtonListener(this));
		}else {
			parkingIcon.setImageResource(R.drawable.ic_fj_zldmy);
		}
		distanceView=(TextView) findViewById(R.id.pdetail_dis);
		// The distance in metres is cut to a whole number by the int cast, so 152.8 is shown as
		// 152.
		distanceView.setText("距您: " +(int)DistanceUtil.getDistance(detailResult.getLocation(), userLocation)+"米");
		ratingView=(TextView) findViewById(R.id.pdetail_rating);
		// A rating of 0 is treated as no rating, and both the text and the bar show 2.5. Otherwise
		// a rating of 4 is shown as "4.0", because the value is converted through float.
		if (detailResult.getOverallRating()==0) {
			ratingView.setText("2.5");
		}else {
			ratingView.setText((float) detailResult.getOverallRating()+"");
		}
		ratingBar=(RatingBar) findViewById(R.id.ratingbar_map_list);
		if (detailResult.getOverallRating()==0) {
			ratingBar.setRating(2.5f);
		}else {
			ratingBar.setRating((float) detailResult.getOverallRating());
		}
		panoButton=(TextView) findViewById(R.id.pdetail_pano);
		routeButton=(TextView) findViewById(R.id.pdetail_route);
	}
	
	
	private void bindListeners() {
		photoView.setOnClickListener(new PoiPhotoClickListener(this));
		panoButton.setOnClickListener(new PanoramaButtonListener(this));
		routeButton.setOnClickListener(new RouteButtonListener(this));
		
	}
	

	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_maplist);
		detailResult=SmallparkApplication.getInstance().poiDetailResult;
		userLocation=SmallparkApplication.getInstance().user_ll;
		freeSpots = getIntent().getStringExtra("kongchewei");
		totalSpots = getIntent().getStringExtra("zongchewei");
		registerConnectionReceiver();
		bindListeners();
	}


	


	
}
