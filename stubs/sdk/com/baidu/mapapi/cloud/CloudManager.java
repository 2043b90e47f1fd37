package com.baidu.mapapi.cloud;

/** Stand-in for the Baidu cloud search manager; the app only releases it. */
public class CloudManager {
    private static final CloudManager INSTANCE = new CloudManager();

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
