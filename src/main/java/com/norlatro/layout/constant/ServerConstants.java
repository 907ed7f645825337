/*
 * Process-wide static fields hold device data, game and channel parameters, UI switches and server
 * addresses, which request code reads directly. Most fields are public and start as null, false or
 * zero until something assigns them. The two addresses are private: only loadServerUrls fills
 * them, and they are read through their getters, which return null before a successful load.
 */
package com.norlatro.layout.constant;

import android.content.Context;

import com.norlatro.layout.bean.ScreenType;

import java.io.InputStream;
import java.util.Properties;

/**
 * 请求用到的设备与游戏参数, 由 MixSDK 在 auth 和取得权限后填入
 */
public class ServerConstants {
    // 设备信息
    public static String imei;
    public static String MODEL;
    public static String mac;
    public static String phoneNumber;
    public static String LANGUAGE;
    public static String ANDROID_ID;
    /** 是否模拟器: 1 是, 0 否 */
    public static int simulator;

    // 游戏与渠道参数(auth 传入或 NorlaTroConfig.ini)
    public static String introduction;
    public static String sourceId;
    public static String other;
    public static String pid;
    public static String pKey;
    public static String aggregatePid;
    public static String aggregateKey;
    public static String protocolType;
    /** 渠道(DeepChannel), 统一接口的签名 key */
    public static String sdkSecretPrefix = "";
    /** 渠道号(ChannelId) */
    public static String channelId;
    /** 聚合渠道类型 */
    public static String channelLabel;
    public static String PACKAGE_NAME;

    // 界面与开关
    public static int screenOrientation = ScreenType.SCREEN_PORT;
    public static boolean fullScreen;
    public static boolean switchFunction;
    public static boolean closePersonalInfo;
    public static boolean closeFloatView;
    public static boolean permissionConfirm;

    /** 资源包的包名(资源包由同一份 res 以本 SDK 的包名打出) */
    public static String resPackageName = "com.norlatro.layout";

    // 微信小程序支付
    public static String APP_ID;
    public static String ORIGINAL_ID;

    // 服务器地址, 来自 NorlaTroConfig.ini 的 GatewayUrl / ApiBaseUrl
    private static String gatewayUrl;
    private static String apiBaseUrl;

    /**
     * 从 assets/NorlaTroConfig.ini 读取服务器地址
     */
    public static void loadServerUrls(Context context) {
        // Any exception, such as a missing NorlaTroConfig.ini, is only printed. The addresses then
        // keep their previous values, which are null if no load has succeeded.
        try {
            Properties properties = new Properties();
            InputStream in = context.getResources().getAssets().open("NorlaTroConfig.ini");
            properties.load(in);
            in.close();
            // A key absent from the file makes getProperty return null, so a file that sets only
            // one address leaves the other null.
            gatewayUrl = properties.getProperty("GatewayUrl");
            apiBaseUrl = properties.getProperty("ApiBaseUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 总台地址, 以 "/" 结尾 */
    public static String getGatewayUrl() {
        return gatewayUrl;
    }

    /** 聚合接口地址, 以 "/" 结尾 */
    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
