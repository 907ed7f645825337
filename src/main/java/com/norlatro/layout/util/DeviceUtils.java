/*
 * Collects system, app and network facts for reporting; every method reads fresh values, and only
 * getPackageSign lets a checked exception reach the caller.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 系统、应用与网络信息，用于上报。
 */
public class DeviceUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 应用 versionName，取不到时返回空字符串 */
    public static String getAppVersion(Context context) {
        try {
            // versionName can be null when none is set, so both null and a lookup failure give the
            // empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** 当前网络类型：WIFI、MOBILE，无网络为 NONE */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected network that is not Wi-Fi, ethernet or Bluetooth included, reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** 应用支持的最低系统版本（minSdkVersion，取当前进程的 Application），取不到时返回空字符串 */
    public static String getMinOsVersion() {
        try {
            // Reaches the current Application through reflection on ActivityThread, so no Context
            // is needed; any failure along the way returns the empty string.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return String.valueOf(app.getApplicationInfo().minSdkVersion);
        } catch (Exception e) {
            return "";
        }
    }

    /** 应用签名证书的 MD5（32 位小写十六进制），没有签名时返回空字符串 */
    @SuppressWarnings("deprecation")
    public static String getPackageSign(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signature is hashed; a NameNotFoundException for an unknown package
            // is thrown to the caller, while a missing MD5 algorithm becomes a RuntimeException.
            return DigestUtil.toHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
