package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/**
 * Stand-in for the Baidu navigation SDK's manager. Turn-by-turn navigation is a renderer and a
 * device, so no engine runs and no route is planned: the engine reports that it started, and a
 * navigation with both ends hands them on to the navigator page (which shows that no route is
 * drawn); a missing end fails the route plan.
 */
public class BaiduNaviManager {
    public static final String KEY_START_LNG = "start_lng";
    public static final String KEY_START_LAT = "start_lat";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_LNG = "end_lng";
    public static final String KEY_END_LAT = "end_lat";
    public static final String KEY_END_NAME = "end_name";

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    /** Hears whether the app's key was accepted. */
    public interface OnAuthResultListener {
        void onAuthResult(int status, String msg);
    }

    /** Hears the route plan: the navigator's settings to open it with, or a failure. */
    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardPath,
            BNaviEngineManager.NaviEngineInitListener initListener, OnAuthResultListener authListener) {
        if (initListener != null) {
            initListener.engineInitStart();
            initListener.engineInitSuccess();
        }
        if (authListener != null) {
            authListener.onAuthResult(0, "");
        }
    }

    public void uninitEngine(Context context) {
    }

    /**
     * Hands both ends to the listener as the navigator's settings; without an end there is no
     * route, and the listener hears of the offline data it would need instead.
     */
    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode,
            boolean realGps, int strategy, OnStartNavigationListener listener) {
        if (listener == null) {
            return;
        }
        if (start == null || end == null) {
            listener.onJumpToDownloader();
            return;
        }
        Bundle b = new Bundle();
        b.putDouble(KEY_START_LNG, start.getLongitude());
        b.putDouble(KEY_START_LAT, start.getLatitude());
        b.putString(KEY_START_NAME, start.getName());
        b.putDouble(KEY_END_LNG, end.getLongitude());
        b.putDouble(KEY_END_LAT, end.getLatitude());
        b.putString(KEY_END_NAME, end.getName());
        listener.onJumpToNavigator(b);
    }

    public MapGLSurfaceView createNMapView(Activity activity) {
        return new MapGLSurfaceView(activity);
    }

    public void destroyNMapView() {
    }
}
