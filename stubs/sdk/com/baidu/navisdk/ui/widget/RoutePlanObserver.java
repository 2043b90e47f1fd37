package com.baidu.navisdk.ui.widget;

import android.app.Activity;

/** Stand-in for the Baidu navigation SDK's route-plan observer: the page and its download hook. */
public class RoutePlanObserver {
    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }

    private final Activity activity;
    private final IJumpToDownloadListener listener;

    public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
