package com.baidu.navisdk.comapi.tts;

/** Stand-in for the Baidu navigation SDK's speech listener: speaks the guidance text. */
public interface IBNTTSPlayerListener {
    int playTTSText(String text, int type);

    int getTTSState();
}
