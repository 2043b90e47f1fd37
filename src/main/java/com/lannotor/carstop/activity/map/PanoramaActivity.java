/*
 * Shows a street-level panorama at the coordinates from the "lat" and "lon" extras. It first makes
 * sure the application-wide map manager exists, because the panorama view in the layout uses it.
 * Lifecycle calls are forwarded to the view, and the load callbacks are left empty.
 */
package com.lannotor.carstop.activity.map;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.MapInitListener;
import com.lannotor.carstop.application.SmallparkApplication;

public class PanoramaActivity extends BaseActivity implements PanoramaViewListener{

	private PanoramaView panoramaView;
	
	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		SmallparkApplication app = (SmallparkApplication) this.getApplication();
        // The manager lives on the Application object, so it is created and initialised once and
        // reused by later launches of this screen.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(app);
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new MapInitListener());
        }
		setContentView(R.layout.pano);
		panoramaView = (PanoramaView) findViewById(R.id.panorama);
		panoramaView.setPanoramaImageLevel(5);
		panoramaView.setPanoramaViewListener(this);
		panoramaView.setShowTopoLink(true);
		panoramaView.setZoomGestureEnabled(true);
		panoramaView.setRotateGestureEnabled(true);
		// Missing extras fall back to the same coordinates the map screen uses as its default
		// centre.
		double lat=getIntent().getDoubleExtra("lat", 22.555133);
		double lon=getIntent().getDoubleExtra("lon", 114.066218);
		// The call takes longitude first and latitude second.
		panoramaView.setPanorama(lon, lat);
	}
	
	@Override
	protected void onResumeExtra() {
		super.onResumeExtra();
		panoramaView.onResume();
	}
	
	@Override
	protected void onPauseExtra() {
		super.onPauseExtra();
		panoramaView.onPause();
	}
	
	@Override
	protected void onDestroyExtra() {
		super.onDestroyExtra();
		panoramaView.destroy();
	}
	
	/**
	 * 全景图加载开始回调函数
	 */
	@Override
	public void onLoadPanoramBegin() {
		
	}
	
	/**
	 * 全景图加载完成回调函数
	 */
	@Override
	public void onLoadPanoramaEnd() {
		
	}
	
	/**
	 * 全景图加载失败回调函数
	 */
	@Override
	public void onLoadPanoramaError() {
		
	}
}
