package com.norlatro.layout.util.crypto;

import com.norlatro.layout.util.DigestUtil;

/**
 * 密码与实名认证中心数据的编码：encode 把密码变成 MD5（32 位小写十六进制）再发给服务端；
 * encrypt/decrypt 用给定密钥与向量做 AES（规则同 CryptoHelper）。
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return DigestUtil.MD5(password);
    }

    public static String encrypt(String data, String key, String iv) throws Exception {
        return CryptoHelper.encrypt(data, key, iv);
    }

    public static String decrypt(String data, String key, String iv) throws Exception {
        return CryptoHelper.decrypt(data, key, iv);
    }
}
