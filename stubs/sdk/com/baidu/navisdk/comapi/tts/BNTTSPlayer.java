package com.baidu.navisdk.comapi.tts;

/** Stand-in for the Baidu navigation SDK's speech player; there is no speech engine. */
public class BNTTSPlayer {
    public static void initPlayer() {
    }
}
