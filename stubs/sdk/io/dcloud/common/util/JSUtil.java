package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Stand-in for the uni-app host's JS helper (DCloud io.dcloud), which can't be had: a callback
 * goes to the web view that the host handed in, under the JS side's callback id.
 */
public final class JSUtil {
    public static final int OK = 1;

    private JSUtil() {
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.onCallback(callbackId, message, status, keepCallback);
    }
}
