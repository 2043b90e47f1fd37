package io.dcloud.common.DHInterface;

import android.app.Activity;

/**
 * Stand-in for the uni-app host's web view (DCloud io.dcloud), which can't be had: the host hands
 * one to a plug-in's method. The plug-in reads the activity it lives in; the host gets the plug-in's
 * replies through {@link #onCallback} (what {@code JSUtil.execCallback} hands on).
 */
public interface IWebview {
    Activity getActivity();

    void onCallback(String callbackId, String message, int status, boolean keepCallback);
}
