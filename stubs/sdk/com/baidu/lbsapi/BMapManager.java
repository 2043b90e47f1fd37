package com.baidu.lbsapi;

import android.content.Context;

/** Stand-in for the Baidu panorama SDK's manager. No key is checked: start-up reports 0 (granted). */
public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }

    public void destroy() {
    }
}
