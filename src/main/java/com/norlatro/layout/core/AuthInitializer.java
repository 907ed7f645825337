/*
 * Holds one lazily created instance; init takes an Activity only to reach its application context
 * for MMKV.initialize.
 */
package com.norlatro.layout.core;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

/**
 * 认证前的初始化：auth reads the key-value store (KeyValueStore over MMKV) before anything else, so
 * MMKV is made ready here with the Activity's application context. MMKV.initialize may run more
 * than once (MixSDK.onAppCreate runs it too).
 */
public class AuthInitializer {

    private static AuthInitializer instance;

    private AuthInitializer() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AuthInitializer getInstance() {
        if (instance == null) {
            instance = new AuthInitializer();
        }
        return instance;
    }

    public void init(Activity activity) {
        MMKV.initialize(activity.getApplicationContext());
    }
}
