package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (Alipay is a billing service and can't be had here).
 * It answers every order unpaid, as when the user leaves the cashier ("6001"); only a test may
 * set {@link #resultStatus} to "9000" (paid).
 */
public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; blocks like the real call, so run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
