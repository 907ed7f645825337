package com.norlatro.layout.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录；条目路径跑出目标目录（如 ../）时拒绝并抛出 IOException。
 */
public class ZipUtil {

    public static void unzip(String zipPath, String outDir) throws IOException {
        File root = new File(outDir).getCanonicalFile();
        root.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(root.toPath())) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = zin.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
