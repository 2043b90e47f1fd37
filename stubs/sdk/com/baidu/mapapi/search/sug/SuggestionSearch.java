package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.lannotor.stubs.places.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu suggestion search. The service is replaced by the place table in stubs
 * ({@link Places}): the places whose name holds the keyword, in the request's city when it names
 * one, nearest to its point first; the answer comes on the main thread.
 */
public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        final List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (Places.Place p : Places.search(option.keyword, false, option.city, option.location, 0)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.location;
            info.uid = p.uid;
            list.add(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(list));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
