/*
 * A lazily created singleton whose methods all go straight to the default MMKV instance; it keeps
 * no data of its own.
 */
package com.norlatro.layout.util;

import com.tencent.mmkv.MMKV;

/**
 * 键值存储，建在 MMKV.defaultMMKV() 之上（MMKV.initialize 须先调用，见 MixSDK.onAppCreate）。
 */
public class KeyValueStore {
    private static KeyValueStore instance;

    private KeyValueStore() {
    }

    /**
     * synchronized so two threads calling this first at the same time still get one instance.
     */
    public static synchronized KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore();
        }
        return instance;
    }

    private MMKV mmkv() {
        // Looked up on every call rather than cached in a field.
        return MMKV.defaultMMKV();
    }

    public boolean put(String key, String value) {
        return mmkv().encode(key, value);
    }

    public boolean put(String key, int value) {
        return mmkv().encode(key, value);
    }

    public boolean put(String key, boolean value) {
        return mmkv().encode(key, value);
    }

    /** 没有时返回 null */
    public String decodeString(String key) {
        return mmkv().decodeString(key);
    }

    /** 没有时返回 0 */
    public int decodeInt(String key) {
        return mmkv().decodeInt(key);
    }

    /** 没有时返回 false */
    public boolean decodeBoolean(String key) {
        return mmkv().decodeBool(key);
    }
}
