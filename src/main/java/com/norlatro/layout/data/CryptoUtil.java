package com.norlatro.layout.data;

import android.content.Context;
import android.util.Base64;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.util.DesUrlCipher;
import com.norlatro.layout.util.StreamReader;
import com.norlatro.layout.util.TextReader;
import com.norlatro.layout.util.crypto.CryptoHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoUtil {
	/**
	 * Create a SHA256 signature
	 * 
	 * @param s 需要签名的内容
	 * @param key 私钥 PEM (BASE64 DER) 加密后的文本
	 * @return
	 */
	public static String sign(String s, String key) {
		try {
			// key must be Base64 PKCS#8 text only. PEM header lines are not stripped before
			// decoding.
			PrivateKey PK = loadPrivateKey(new ByteArrayInputStream(key.getBytes()));

			Signature rsa = Signature.getInstance("SHA256WithRSA");

			rsa.initSign(PK);

			rsa.update(s.getBytes("UTF-8"));

			byte[] outb = rsa.sign();

			// The returned signature contains the line breaks Base64.DEFAULT adds.
			return new String(Base64.encode(outb, Base64.DEFAULT));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Any failure, including a bad key, returns null instead of throwing.
		return null;
	}

	public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
		// A null stream gives a null key, not an exception.
		if (in == null)
			return null;

		KeyFactory factory = KeyFactory.getInstance("RSA");
		byte bb[] = Base64.decode(StreamReader.readAll(in), Base64.DEFAULT);

		PKCS8EncodedKeySpec p8KeySpec = new PKCS8EncodedKeySpec(bb);
		return factory.generatePrivate(p8KeySpec);
	}

	/**
	 * 读取SDK签名密钥
	 *  
	 * @return
	 */
	public static String readSdkSecret(Context context) {
		try {
			InputStream in = ReflectResource.getInstance(context).openRawResource("mixsdk_axx");
			// The key joins three parts in this order: the raw resource text,
			// SdkSecretPart.keyPart, then the decrypted constant. Changing any part or the order
			// changes the key.
			String key = TextReader.readText(in) + SdkSecretPart.keyPart + DesUrlCipher.decrypt("1dfe14597699dbce1c197f33a6683545c0028680b4856fcf94420928924a4bd5");
			in.close();
			return key;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns null when the resource is missing or decryption fails.
		return null;
	}

	/**
	 * Base64编码
	 * 
	 * @param input
	 * @return
	 */
	public static String base64Encode(byte[] input) {
		return Base64.encodeToString(input,Base64.DEFAULT);
	}
	
	/**
	 * Base64解码
	 * 
	 * @param encodestr
	 * @return
	 */
	public static byte[] base64Decode(String encodestr) {
		return Base64.decode(encodestr, Base64.DEFAULT);
	}

	/**
	 * @param encodestr
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String decryptPrimary(String encodestr, Context context) throws Exception {
		// context is ignored by all four delegating methods.
		return CryptoHelper.decryptPrimary(encodestr);
	}

	/**
	 * @param encodestr
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String decryptSecondary(String encodestr, Context context) throws Exception {
		return CryptoHelper.decryptSecondary(encodestr);
	}

	/**
	 * @param encodestr
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String encryptPrimary(String encodestr, Context context) throws Exception {
		return CryptoHelper.encryptPrimary(encodestr);
	}

	/**
	 * @param encodestr
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String encryptSecondary(String encodestr, Context context) throws Exception {
		return CryptoHelper.encryptSecondary(encodestr);
	}

	/**
	 * @param encodestr
	 * @return
	 * @throws Exception
	 */
	public static String decryptString(String encodestr) throws Exception {
		return CryptoHelper.decryptString(encodestr);
	}

	/**
	 * @param encodestr
	 * @return
	 * @throws Exception
	 */
	public static String encryptString(String encodestr) throws Exception {
		return CryptoHelper.encryptString(encodestr);
	}
}
