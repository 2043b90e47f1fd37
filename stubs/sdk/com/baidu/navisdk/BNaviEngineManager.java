package com.baidu.navisdk;

/** Stand-in for the Baidu navigation SDK's engine manager: its start-up listener. */
public class BNaviEngineManager {
    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
