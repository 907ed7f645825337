package com.norlatro.layout.core;

import android.app.Activity;

import com.norlatro.layout.main.MixSDK;

/**
 * 认证前的初始化：auth needs what MixSDK.onAppCreate sets up (key-value store, collectors, toast,
 * the resource package). A host that calls auth without having called onAppCreate gets it here,
 * once, with the Activity's Application.
 */
public class AuthInitializer {

    private static AuthInitializer instance;

    private AuthInitializer() {
    }

    public static synchronized AuthInitializer getInstance() {
        if (instance == null) {
            instance = new AuthInitializer();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (MixSDK.localApplication == null) {
            MixSDK.onAppCreate(activity.getApplication());
        }
    }
}
