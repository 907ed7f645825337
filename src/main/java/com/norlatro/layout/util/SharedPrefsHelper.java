/*
 * Wraps one private SharedPreferences file in a single process-wide instance, with typed load and
 * save for string, boolean, int and long values. getInstance creates the instance lazily with
 * double-checked locking and the application context, so contexts passed on later calls are
 * ignored. Every write goes through one shared Editor and is committed synchronously.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存储一些缓存信息,key,value,
 */
public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;

    public static String defaultChannel = "OTHER";

    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;

	private SharedPrefsHelper(Context context) {
		mSettings = context.getSharedPreferences("YL_Channel_SY", Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's context, so the
                    // singleton does not hold an Activity.
                    instance = new SharedPrefsHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

	public boolean contains(String key) {
		return mSettings.contains(key);
	}

	public String loadKey(String key) {
		// A missing key gives an empty string, not null.
		return mSettings.getString(key, "");
	}

	public void saveKey(String key, String value) {
		mEditor.putString(key, value);
		// commit blocks the calling thread until the value is written; its boolean result is
		// discarded.
		mEditor.commit();
	}

	public void removeKey(String key) {
		mEditor.remove(key);
		mEditor.commit();
	}

	public void clear() {
		mEditor.clear();
		mEditor.commit();
	}

	public boolean loadBooleanKey(String key, boolean value) {
		// The second argument is the value returned when the key is absent; the int and long
		// loaders work the same way.
		return mSettings.getBoolean(key, value);
	}

	public void saveBooleanKey(String key, boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public int loadIntKey(String key, int value) {
		return mSettings.getInt(key, value);
	}

	public void saveIntKey(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public long loadLongKey(String key, long value) {
		return mSettings.getLong(key, value);
	}

	public void saveLongKey(String key, long value) {
		mEditor.putLong(key, value);
		mEditor.commit();
	}
}
