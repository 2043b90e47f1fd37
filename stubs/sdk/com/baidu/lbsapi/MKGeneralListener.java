package com.baidu.lbsapi;

/** Stand-in for the Baidu panorama SDK's start-up listener: the key check's result. */
public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
