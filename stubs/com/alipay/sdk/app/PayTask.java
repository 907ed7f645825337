/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service. There is no
 * Alipay here: every payment answers unpaid, as when the user leaves the cashier ("6001", user
 * cancelled). Only a test may make the next payment answer otherwise, through setNextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sNextResult;

    /**
     * The activity is dropped here; the real PayTask shows its cashier on it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call, e.g. ("9000", "{...}", ""). */
    public static synchronized void setNextResult(String resultStatus, String result, String memo) {
        sNextResult = answer(resultStatus, result, memo);
    }

    /** Blocks as the real cashier does; answers with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored here, while the real payV2 can show a loading view.
        synchronized (PayTask.class) {
            Map<String, String> result = sNextResult;
            sNextResult = null;
            if (result == null) result = answer("6001", "", "用户取消");
            Log.i("PayTask", "payV2 " + orderInfo + " -> " + result);
            return result;
        }
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
