package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lannotor.stubs.places.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu place search. The service is replaced by the place table in stubs
 * ({@link Places}): a nearby search finds the places whose name or kind holds the keyword within
 * the radius of the point, nearest first, one page at a time, and answers on the main thread.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        List<Places.Place> found = Places.search(option.keyword, true, null, option.location, option.radius);
        final List<PoiInfo> page = new ArrayList<>();
        int from = option.pageNum * option.pageCapacity;
        for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
            Places.Place p = found.get(i);
            PoiInfo info = new PoiInfo();
            info.uid = p.uid;
            info.name = p.name;
            info.address = p.address;
            info.city = p.city;
            info.location = p.location;
            page.add(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(page));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
