/*
 * Stores the AES cipher settings and the shared key and IV strings in SettingsStore under fixed
 * names, for code that reads them back later.
 */
package com.lanritra.basicprj.crypto;

import android.content.Context;

import com.lanritra.basicprj.utils.SettingsStore;

/**
 * 加密解密相关
 */
public class CryptoConfig {
    public static void init(Context context) {

        // 初始化加密方法
        SettingsStore.getInstance().putString("String_CipherMode", "AES/CBC/PKCS5Padding");
        // Each call to init writes all five entries again through the SettingsStore singleton.
        SettingsStore.getInstance().putString("String_EncryptAlg", "AES");
        SettingsStore.getInstance().putString("String_Encode", "UTF-8");
        // 通用key与iv
        SettingsStore.getInstance().putString("String_VIPARA_All", "YOUR_AES_KEY");
        SettingsStore.getInstance().putString("String_iv_key_All", "YOUR_AES_IV");
    }
}
