/*
 * Stand-in for ByteDance's AppLog SDK (com.bytedance.applog.AppLog), an ad-reporting service.
 * Nothing is sent anywhere: each call is recorded in EVENTS, printed to Android's log and handed
 * to the logger of the InitConfig.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    /** Every event reported, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static InitConfig sConfig;

    /**
     * The context goes unused here; the real init starts its reporting with it.
     */
    public static void init(Context context, InitConfig config) {
        sConfig = config;
        record("init " + config);
    }

    public static void setUserUniqueID(String userUniqueID) {
        record("setUserUniqueID " + userUniqueID);
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getName());
    }

    static void record(String event) {
        EVENTS.add(event);
        Log.i("AppLog", event);
        if (sConfig != null && sConfig.logger != null) sConfig.logger.log(event, null);
    }
}
