/*
 * Static RSA and Base64 helpers. sign reads a private key with loadPrivateKey and returns a Base64
 * SHA256withRSA signature, or null on any error. buildKey joins the build type and package name
 * from Constants with a string decoded by StringUtils. The convert methods forward to DataCodec
 * and let its exceptions through.
 */
package com.lanritra.basicprj.crypto;

import android.util.Base64;

import com.lanritra.basicprj.config.Constants;
import com.lanritra.basicprj.utils.DataCodec;
import com.lanritra.basicprj.utils.StreamUtils;
import com.lanritra.basicprj.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Rsa签名
 */
public class RsaSigner {

    /**
     * priKey must be Base64 text of a PKCS#8 key; it is read as bytes in the platform default
     * charset, while content is signed as UTF-8. A null content or priKey throws inside the try,
     * so the method returns null.
     */
    public static String sign(String content, String priKey) {
        try {
            PrivateKey privateKey = loadPrivateKey(new ByteArrayInputStream(priKey.getBytes()));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();
            // Base64.DEFAULT wraps lines and ends with a newline, so callers may need to trim the
            // result.
            return new String(Base64.encode(signed, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载私钥
     */
    public static PrivateKey loadPrivateKey(InputStream ins) throws Exception {
        // A null stream gives a null key; sign never passes null, since it always builds a stream.
        if (ins == null)
            return null;
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] encodedKey = StreamUtils.readBytes(ins);
        // The stream holds Base64 text, not raw key bytes, and it is decoded before the PKCS#8
        // parse.
        encodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    /**
     * 生成交易key
     */
    public static String buildKey() {
        // Result is build type, then package name, then the decoded key, e.g. "debug" +
        // "com.lanritra.basicprj" + decoded text; null if decoding throws.
        String tradeKey = null;
        try {
            String buildType = Constants.BUILD_TYPE;
            String pkgName = Constants.PACKAGE_NAME;
            // buildType+packageName+key
            String encodedKey = "1dfe14597699dbce1c197f33a6683545c0028680b4856fcf94420928924a4bd5";
            String key = StringUtils.decode(encodedKey);
            tradeKey = buildType + pkgName + key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeKey;
    }

    /**
     * With Base64.DEFAULT the text is wrapped into lines and ends with a newline.
     */
    public static String encodeBase64(byte[] enBytes) {
        return Base64.encodeToString(enBytes, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Each convert method returns DataCodec's result unchanged and passes its exceptions on to the
     * caller.
     */
    public static String convertString(String s) throws Exception {
        return DataCodec.convertString(s);
    }

    public static String convertNumber(String num) throws Exception {
        return DataCodec.convertNumber(num);
    }

    public static String convertText(String s) throws Exception {
        return DataCodec.convertText(s);
    }

    public static String convertContent(String s) throws Exception {
        return DataCodec.convertContent(s);
    }

    public static String convertType(String type) throws Exception {
        return DataCodec.convertType(type);
    }

    public static String convertMessage(String msg) throws Exception {
        return DataCodec.convertMessage(msg);
    }

}
