/*
 * Wraps the private "csdk_channel" preferences file. Every getInstance call builds a new wrapper,
 * but all wrappers read and write that same file.
 */
package com.lanritra.libs_channel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 渠道的本地存储(SharedPreferences)
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        // The application context is used so a wrapper never holds on to the Activity it was
        // created from.
        sp = context.getApplicationContext().getSharedPreferences("csdk_channel", Context.MODE_PRIVATE);
    }

    /**
     * The context caches its SharedPreferences, so each call is cheap and follows the app it is given.
     */
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void save(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
