/*
 * Converts between raw bytes and Base64 text, and copies bytes to and from files. encodeFileBase64
 * reads a whole file with readFileBytes and then encodes it. writeFileFromBase64 runs the reverse
 * path: it decodes, then passes the bytes to writeFileBytes. Both file methods copy in BUFFER_SIZE
 * chunks.
 */
package com.norlatro.layout.data;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 和文件有关的base64编码解码， 文件读写。
 */
public class FileCodec {

    /**
     * base64 解码
     */
    public static byte[] decode(String cipherOrg) throws Exception {
        // Base64.DEFAULT accepts line breaks in the input, so text produced by encode decodes back
        // unchanged. A null string throws NullPointerException.
        return Base64.decode(cipherOrg.getBytes(), Base64.DEFAULT);
    }

    /**
     * base64 编码
     */
    public static String encode(byte[] input) throws Exception {
        // Because DEFAULT flags are used, output lines wrap at 76 characters and the text ends
        // with a newline. For example, three bytes encode to four characters followed by a
        // newline.
        return new String(Base64.encode(input, Base64.DEFAULT));
    }

    /**
     * 读取文件并进行Base64编码
     *
     * @param path
     * @return BASE64String
     * @throws Exception
     */
    public static String encodeFileBase64(String path) throws Exception {
        byte[] file = readFileBytes(path);

        return encode(file);
    }

    /**
     * 将Base64字符串解码并写入文件
     *
     * @param path
     * @param BASE64String
     * @throws Exception
     */
    public static void writeFileFromBase64(String path, String BASE64String) throws Exception {
        writeFileBytes(decode(BASE64String), path);
    }

    /**
     * 读取文件，文件不存在时返回空数组
     *
     * @param path
     * @return
     * @throws Exception
     */
    public static byte[] readFileBytes(String path) throws Exception {
        // A path that does not exist returns this empty array instead of throwing.
        byte[] file = new byte[0];
        File localFile = new File(path);
        // An existing directory also passes exists(), and FileInputStream then throws for it.
        if (localFile.exists()) {
            FileInputStream fis = new FileInputStream(localFile);// 输入流
            ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
            byte[] buf = new byte[BUFFER_SIZE];
            int n;
            // read returns -1 at end of file, and each pass appends only the n bytes actually
            // read. A 2500-byte file is copied as 1024 + 1024 + 452 bytes.
            while (-1 != (n = fis.read(buf))) {
                baos.write(buf, 0, n);
                baos.flush();
            }
            baos.close();
            fis.close();
            file = baos.toByteArray();
        }
        return file;
    }

    /**
     * 写入文件
     *
     * @param fileBytes
     * @param pathName
     * @throws Exception
     */
    public static void writeFileBytes(byte[] fileBytes, String pathName) throws Exception {
        InputStream in = new ByteArrayInputStream(fileBytes);
        File file = new File(pathName);

        // A bare name such as "out.bin" has no parent, so nothing is written and no error is
        // raised.
        if (file.getParentFile() == null) {
            return;
        }

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // createNewFile does nothing when the file exists, and FileOutputStream then truncates it.
        // Old contents are replaced, not appended to.
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int ins = in.read(buffer);
            if (ins == -1) {
                break;
            }
            out.write(buffer, 0, ins);
            out.flush();
        }
        out.close();
        in.close();
    }

    /**
     * This value sets the chunk size for both copy loops. It changes only how many reads happen,
     * not the bytes produced.
     */
    private static final int BUFFER_SIZE = 1024;

}
