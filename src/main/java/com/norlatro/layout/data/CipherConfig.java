/*
 * Stores a fixed set of cipher settings in the shared KeyValueStore under String_ keys: the
 * transformation, the algorithm name, the text encoding, and the VIPARA and iv_key entries for
 * Info and All. The class also provides a lazily created instance that holds no fields of its own.
 */
package com.norlatro.layout.data;

import android.content.Context;

import com.norlatro.layout.util.KeyValueStore;

/**
 * 这个类是专门用来管理 加密配置数据。
 */
public class CipherConfig {
    /*
     * 直接初始化加密配置
     */
    public static void initCipherConfig(Context context) {
        // The transformation selects AES in CBC mode with PKCS5 padding. String_EncryptAlg on the
        // next line must name the same algorithm as this transformation.
        KeyValueStore.getInstance().put("String_CipherMode", "AES/CBC/PKCS5Padding");
        KeyValueStore.getInstance().put("String_EncryptAlg", "AES");
        KeyValueStore.getInstance().put("String_Encode", "UTF-8");
        KeyValueStore.getInstance().put("String_VIPARA_Info", "YOUR_VIPARA_INFO");
        KeyValueStore.getInstance().put("String_iv_key_Info", "YOUR_IV_KEY_INFO");
    	KeyValueStore.getInstance().put("String_VIPARA_All", "YOUR_VIPARA_ALL");
        KeyValueStore.getInstance().put("String_iv_key_All", "YOUR_IV_KEY_ALL");
    }

    //start 实现单例化-------------------------------------------------------------------------------------------------
    private static CipherConfig instance;

    private CipherConfig() {
    }

    /**
     * The object is created on the first call, and that same object is returned on every later
     * call.
     */
    public static CipherConfig getInstance() {
        if (instance == null) {
            instance = new CipherConfig();
        }
        return instance;
    }
}
