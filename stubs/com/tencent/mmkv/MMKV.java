/*
 * Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv.MMKV). The served AAR's native
 * library is built for Android and cannot load on this JVM, so this one keeps each store's values
 * in a properties file under the app's files dir (files/mmkv/default.properties), written through on
 * every change.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Unlike MMKV, whose native library maps each store into memory and names the default one
 * mmkv.default, this stub reads its whole file once, when the instance is made, so a store left by
 * the real library is not read here.
 */
public class MMKV {

    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** Sets the root dir (files/mmkv) and returns it. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        if (!dir.getAbsolutePath().equals(rootDir)) defaultInstance = null;
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("no store folder yet: initialize(context) sets it");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, "default.properties"));
        }
        return defaultInstance;
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        return save();
    }

    private boolean save() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            if (values.remove(key) != null) save();
            return true;
        }
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    public synchronized int decodeInt(String key) {
        try {
            return Integer.parseInt(values.getProperty(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized boolean decodeBool(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }
}
