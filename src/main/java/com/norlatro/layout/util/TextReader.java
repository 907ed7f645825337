package com.norlatro.layout.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取文本，复制 assets 或文件到指定路径。
 */
public class TextReader {

    /** 按 UTF-8 读取整个流（不关闭流） */
    public static String readText(InputStream in) throws IOException {
        return new String(StreamReader.readAll(in), "UTF-8");
    }

    /** 把 assets 里的文件复制到 outPath，覆盖已有文件 */
    public static void copyAsset(Context context, String assetName, String outPath) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            copy(in, outPath);
        } finally {
            in.close();
        }
    }

    /** 把 srcPath 的文件复制到 outPath，覆盖已有文件 */
    public static void copyFile(Context context, String srcPath, String outPath) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        try {
            copy(in, outPath);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, String outPath) throws IOException {
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            os.write(StreamReader.readAll(in));
        } finally {
            os.close();
        }
    }
}
