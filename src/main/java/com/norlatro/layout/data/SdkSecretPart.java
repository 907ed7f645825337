package com.norlatro.layout.data;

/**
 * SDK 签名密钥的中间一段(见 CryptoUtil.readSdkSecret)
 */
public class SdkSecretPart {
    /** 占位: 真实密钥不在代码中 */
    public static String keyPart = "";
}
