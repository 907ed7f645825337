/*
 * Keeps string values in the private "norlatro_hotupdata" preferences file behind one process-wide
 * instance. loadKey and saveKey are the only way in, and every save is written synchronously.
 */
package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 热更新补丁状态：the key-value file where the hot-update patcher records its state
 * (patch_path_now: the current patch directory; patch_path_updata_status: its status, 3 = applied).
 */
public class FixSharedPreferences {

    private static final String PREFS_NAME = "norlatro_hotupdata";

    private static FixSharedPreferences instance;

    private final SharedPreferences mSettings;

    private FixSharedPreferences(Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't each build an instance. The first caller's context fixes
     * the instance, and it is reduced to the application context so no Activity is held.
     */
    public static synchronized FixSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FixSharedPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String loadKey(String key) {
        // A missing key reads as an empty string, never null.
        return mSettings.getString(key, "");
    }

    public void saveKey(String key, String value) {
        // commit writes to disk before returning, so the value survives if the process dies right
        // afterwards, at the cost of blocking the calling thread.
        mSettings.edit().putString(key, value).commit();
    }
}
