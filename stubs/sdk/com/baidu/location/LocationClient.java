package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.lannotor.stubs.places.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. Location is a device: the position is the one the
 * system property {@code lannotor.location} gives ("latitude,longitude"). With the address asked
 * for, the city and its code are those of the nearest place in the place table (within 50 km).
 * Without the setting there is no fix: the client reports a position of 0,0 with no city, as the
 * SDK does when it can't locate. Fixes arrive on the main thread, once after start() and then
 * every scan span while started.
 */
public class LocationClient {
    public static final String SETTING = "lannotor.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentFix() {
        String setting = System.getProperty(SETTING);
        if (setting == null || !setting.contains(",")) {
            return new BDLocation(0, 0, 0, null, null);
        }
        String[] parts = setting.split(",");
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        String city = null;
        String code = null;
        if (option.needAddress) {
            Places.Place place = Places.nearest(new LatLng(lat, lng), 50000);
            if (place != null) {
                city = place.city;
                code = place.cityCode;
            }
        }
        return new BDLocation(lat, lng, 30f, city, code);
    }
}
