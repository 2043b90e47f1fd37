/*
 * Runs turn-by-turn navigation with the navigation SDK's singletons. initialize creates the native
 * map surface, gives it and the intent extras to the navigator, attaches the listeners and starts
 * navigation, then sets up speech and the route-plan observer. Lifecycle, back and configuration
 * events are forwarded to the navigator and map controller.
 */
package com.lannotor.carstop.activity.map;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.lannotor.carstop.activity.BaseActivity;

public class BNavigatorActivity extends BaseActivity {

	private IBNavigatorListener navigatorListener = new NavigatorListener(this);
	
	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		// Below API level 14, any existing native map view is destroyed before a new one is
		// created.
		if(Build.VERSION.SDK_INT < 14){
            BaiduNaviManager.getInstance().destroyNMapView();
        }
		MapGLSurfaceView mapView = BaiduNaviManager.getInstance().createNMapView(this);
		// The content view is whatever view the navigator's init returns, built around the map
		// surface created just above.
		setContentView(BNavigator.getInstance().init(this, getIntent().getExtras(), mapView));
		BNavigator.getInstance().setListener(navigatorListener);
		BNavigator.getInstance().startNav();
		BNTTSPlayer.initPlayer(); 
		BNavigatorTTSPlayer.setTTSPlayerListener(new NavigatorTTSListener(this));
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, new RoutePlanJumpListener(this)));
	}

	@Override
	public void onResumeExtra() {
		BNavigator.getInstance().resume();
		BNMapController.getInstance().onResume();
	}

	@Override
	public void onPauseExtra() {
		BNavigator.getInstance().pause();
		BNMapController.getInstance().onPause();
	}

	@Override
	public void onDestroyExtra() {
		BNavigator.destory();
		// Clearing the observer stops the route planner singleton from holding an observer that
		// refers to this activity after it is destroyed.
		BNRoutePlaner.getInstance().setObserver(null);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the navigator alone decides what back does, including whether
		// the screen closes.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNavigator.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	
}
