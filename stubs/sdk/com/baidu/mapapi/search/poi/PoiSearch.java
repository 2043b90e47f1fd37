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
 * the radius of the point, nearest first, one page at a time (an in-city search the same within
 * the city), a detail search the place of the uid; answers come on the main thread.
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
        answer(Places.search(option.keyword, true, null, option.location, option.radius),
                option.pageNum, option.pageCapacity);
        return true;
    }

    /** The places of the city whose name or kind holds the keyword, one page at a time. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        answer(Places.search(option.keyword, true, option.city, null, 0), option.pageNum, option.pageCapacity);
        return true;
    }

    /** The detail of the place with the uid; not found when the table has no such place. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.uid == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult(Places.byUid(option.uid));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    private void answer(List<Places.Place> found, int pageNum, int pageCapacity) {
        final List<PoiInfo> page = new ArrayList<>();
        int from = pageNum * pageCapacity;
        for (int i = from; i < found.size() && i < from + pageCapacity; i++) {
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
    }

    public void destroy() {
        listener = null;
    }
}
