package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.lannotor.stubs.places.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap input-tips search. The service is replaced by the place table in stubs
 * ({@link Places}): the places whose name holds the keyword, in the query's city; the answer comes
 * on the main thread with the result code 1000 (success).
 */
public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.search(query.keyword, false, query.city, null, 0)) {
            tips.add(new Tip(p.name, p.district, new LatLonPoint(p.location.latitude, p.location.longitude)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
