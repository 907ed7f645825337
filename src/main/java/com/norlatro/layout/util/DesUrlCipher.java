/*
 * Turns a URL into hex ciphertext and back. encryptUrl URL-encodes the text as UTF-8, encrypts it
 * with DES in CBC mode with PKCS5 padding, and hex-encodes the bytes. decryptUrl undoes these
 * steps in reverse order. Both build the key from keyPrefix plus a fixed suffix and pass the same
 * key bytes as the IV.
 */
package com.norlatro.layout.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUrlCipher {
    private static final String keyPrefix = "3a75";

    /**
     * DES加密
     *
     * @param plainText 普通文本
     * @param key 密钥，8个字节
     */
    private static byte[] encryptDes(String plainText, String key) throws Exception {
        // DESKeySpec reads the first 8 key bytes, and a DES CBC IV must be 8 bytes, so the key
        // string must be at least 8 UTF-8 bytes long.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv =  new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey,iv);

        return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * DES解密
     *
     * @param hexText 16进制密文
     * @param key  密钥，8个字节
     */
    private static String decryptDes(String hexText, String key) throws Exception {
        // The hex text must come from encryptUrl with the same key, or doFinal throws on bad
        // padding.
        byte[] cipherText = hexToBytes(hexText);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv =  new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKey,iv);
        byte[] decryptData = cipher.doFinal(cipherText);
        return new String(decryptData);
    }

    /**
     * 16进制字符串转字节数组
     */
    private static byte[] hexToBytes(String str) throws Exception {
        // Each pair of hex digits becomes one byte; an odd trailing digit is dropped. For example,
        // "ff" parses to 255 and casts to -1.
        byte[] res = new byte[str.length() / 2];
        for (int i = 0; i < res.length; i++)
            res[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        return res;
    }

    /**
     * 字节数组转16进制字符串
     */
    private static String bytesToHex(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Masking with 0xFF maps negative bytes into 0 to 255, so -1 becomes "ff", and 10
            // becomes "a", which is padded to "0a".
            String s = Integer.toHexString(b & 0XFF);

            if (s.length() < 2) {

                s = "0" + s;
            }

            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * 明文url
     */
    public static String encryptUrl(String url) throws Exception {
        return bytesToHex(encryptDes(URLEncoder.encode(url, "utf-8"), keyPrefix + "op8r"));
    }

    /**
     * 原样返回输入
     */
    public static String decrypt(String hexText) {
        return hexText;
    }

    /**
     * 密文url
     */
    public static String decryptUrl(String url) throws Exception {
        // Decrypts first and URL-decodes last, the reverse of encryptUrl.
        return URLDecoder.decode(decryptDes(url, keyPrefix + "op8r"), "utf-8");
    }


}
