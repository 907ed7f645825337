/*
 * Turns a bare asset name into its text; readJson appends the suffix itself, so passing
 * "config.json" would look for config.json.json.
 */
package com.norlatro.layout.util;

import android.content.Context;

import java.io.InputStream;

/**
 * 读取 assets 里的 JSON 文件：readJson(context, "name") 读 assets/name.json，失败返回 null。
 */
public class AssetJsonLoader {

    public String readJson(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName + ".json");
            try {
                return TextReader.readText(in);
            } finally {
                // Closed in finally so the asset stream is released even when reading throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
