/*
 * Two static helpers with no shared state: one configures a WebView's settings, the other wipes
 * cache directories recursively through deleteContents.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.File;

/**
 * 网页缓存：WebView 不走缓存；换账号时清掉应用缓存目录（含网页缓存）与可选的额外目录。
 */
public class CacheCleaner {

    /** 开启 JS 与 DOM 存储，不使用缓存 */
    public static void setupWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /** 清空 context.getCacheDir() 与 extraDir（可为 null）里的内容 */
    public static void clearCache(Context context, String extraDir) {
        deleteContents(context.getCacheDir());
        if (!TextUtils.isEmpty(extraDir)) {
            deleteContents(new File(extraDir));
        }
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable path, which ends the recursion
        // there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first so each directory is empty by the time delete is called on it; the
            // directory passed in is kept.
            deleteContents(f);
            f.delete();
        }
    }
}
