/*
 * Drains an input stream into a byte array in reads of up to 4096 bytes and closes the stream in
 * every case, even when a read throws. An empty stream gives a zero-length array.
 */
package com.lanritra.basicprj.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtils {
    /**
     * 读完输入流的全部字节并关闭它
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
