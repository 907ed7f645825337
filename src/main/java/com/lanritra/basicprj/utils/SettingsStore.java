/*
 * Holds string settings in memory for the life of the process through one eagerly built instance.
 * The concurrent map lets any thread put values and rejects null keys or values with
 * NullPointerException.
 */
package com.lanritra.basicprj.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行期配置存储(内存)
 */
public class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static SettingsStore getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
