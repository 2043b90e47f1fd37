package com.baidu.navisdk.comapi.tts;

/** Stand-in for the Baidu navigation SDK's guidance speech: keeps the app's speech listener. */
public class BNavigatorTTSPlayer {
    private static IBNTTSPlayerListener listener;

    public static void setTTSPlayerListener(IBNTTSPlayerListener l) {
        listener = l;
    }
}
