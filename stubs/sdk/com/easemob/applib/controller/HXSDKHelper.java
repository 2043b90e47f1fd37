package com.easemob.applib.controller;

/**
 * Stand-in for the Easemob chat helper: no chat service runs here, so its notifier has nothing to
 * reset.
 */
public class HXSDKHelper {
    private static final HXSDKHelper INSTANCE = new HXSDKHelper();
    private final Notifier notifier = new Notifier();

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The chat message notifier. */
    public static class Notifier {
        public void reset() {
        }
    }
}
