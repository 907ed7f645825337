/*
 * Keeps string values for the collection code in a private SharedPreferences file, through one
 * instance per process.
 */
package com.norlatro.messagecollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据采集的本地存储：values the collectors keep between launches (the channel).
 */
public class CollectSharedPreferences {

    public static final String CHANNEL = "channel";

    private static final String PREFS_NAME = "norlatro_collect";

    private static CollectSharedPreferences instance;

    private final SharedPreferences mSettings;

    private CollectSharedPreferences(Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CollectSharedPreferences getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the instance never holds on to an activity
            // passed in by the first caller.
            instance = new CollectSharedPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String loadKey(String key) {
        // A key that was never saved reads as an empty string, which CollectTimerReceiver tests
        // for as "not set".
        return mSettings.getString(key, "");
    }

    public void saveKey(String key, String value) {
        // commit() writes to disk before it returns, and its success result is ignored.
        mSettings.edit().putString(key, value).commit();
    }
}
