package com.norlatro.layout.util.crypto;

import com.norlatro.layout.util.KeyValueStore;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据的 AES 加解密，设置取自 CipherConfig 存进 KeyValueStore 的值：
 * String_CipherMode（如 AES/CBC/PKCS5Padding）、String_EncryptAlg、String_Encode（文本编码），
 * String_VIPARA_* 为密钥，String_iv_key_* 为向量。
 * <p>
 * Primary 用 Info 组（String_VIPARA_Info / String_iv_key_Info），请求体用它加密；
 * Secondary 与 String 用 All 组（String_VIPARA_All / String_iv_key_All），返回数据用它解密。
 * 服务端反过来：用 Info 组解密请求体，用 All 组加密返回数据。
 * <p>
 * 密钥与向量由存储的文字得出：取其字节，长度为 16/24/32 的密钥原样使用，其余（以及向量）
 * 补零或截断到 16 字节。密文为 Base64（不换行），解密时也接受带换行的 Base64。
 */
public class CryptoHelper {

    public static final String KEY_INFO = "String_VIPARA_Info";
    public static final String IV_INFO = "String_iv_key_Info";
    public static final String KEY_ALL = "String_VIPARA_All";
    public static final String IV_ALL = "String_iv_key_All";

    public static String encryptPrimary(String text) throws Exception {
        return encrypt(text, setting(KEY_INFO, ""), setting(IV_INFO, ""));
    }

    public static String decryptPrimary(String text) throws Exception {
        return decrypt(text, setting(KEY_INFO, ""), setting(IV_INFO, ""));
    }

    public static String encryptSecondary(String text) throws Exception {
        return encrypt(text, setting(KEY_ALL, ""), setting(IV_ALL, ""));
    }

    public static String decryptSecondary(String text) throws Exception {
        return decrypt(text, setting(KEY_ALL, ""), setting(IV_ALL, ""));
    }

    public static String encryptString(String text) throws Exception {
        return encryptSecondary(text);
    }

    public static String decryptString(String text) throws Exception {
        return decryptSecondary(text);
    }

    /** 用给定密钥与向量文字加密，返回 Base64 */
    public static String encrypt(String text, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(setting("String_Encode", "UTF-8")));
        return Base64.getEncoder().encodeToString(out);
    }

    /** 解密 Base64 密文 */
    public static String decrypt(String base64, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(base64Decode(base64));
        return new String(out, setting("String_Encode", "UTF-8"));
    }

    public static byte[] base64Decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        String encode = setting("String_Encode", "UTF-8");
        byte[] keyBytes = (key == null ? "" : key).getBytes(encode);
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        byte[] ivBytes = Arrays.copyOf((iv == null ? "" : iv).getBytes(encode), 16);
        Cipher cipher = Cipher.getInstance(setting("String_CipherMode", "AES/CBC/PKCS5Padding"));
        cipher.init(mode, new SecretKeySpec(keyBytes, setting("String_EncryptAlg", "AES")), new IvParameterSpec(ivBytes));
        return cipher;
    }

    /** KeyValueStore 里的设置，没有时用 def */
    private static String setting(String name, String def) {
        String value = KeyValueStore.getInstance().decodeString(name);
        return value == null || value.isEmpty() ? def : value;
    }
}
