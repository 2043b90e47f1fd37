package com.baidu.lbsapi.panoramaview;

/** Stand-in for the Baidu panorama view's listener: load begun, ended, failed. */
public interface PanoramaViewListener {
    void onLoadPanoramBegin();

    void onLoadPanoramaEnd();

    void onLoadPanoramaError();
}
