/*
 * Static readers for build, settings and telephony values plus a few view and context helpers. No
 * state is kept between calls; each method takes the Context it needs. Identifier readers that can
 * fail return a fixed placeholder instead of throwing.
 */
package com.norlatro.layout.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 设备信息（android.os.Build、Settings、TelephonyManager）与键盘等小工具。
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 无权限或系统不给时返回空字符串 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager or a SecurityException also ends in the catch and gives the
            // empty string.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 调用方已检查 READ_PHONE_STATE */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        // Unlike getIMEI, nothing is caught here, so a missing permission or null manager surfaces
        // as an exception to the caller.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /** Android 6 起系统只给 02:00:00:00:00:00 */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for the Wi-Fi service; a null result or any exception
            // falls back to the same placeholder.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "02:00:00:00:00:00" : mac;
        } catch (Exception e) {
            return "02:00:00:00:00:00";
        }
    }

    public static String getLanguage(Context context) {
        // Reads the deprecated Configuration.locale field, giving the primary locale's language
        // code such as "zh" or "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** context 本身或其包装的 Activity，没有时返回 null */
    public static Activity getCurrentActivity(Context context) {
        // Walks base contexts: a ContextThemeWrapper around an Activity unwraps to that Activity,
        // while an Application reaches a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 本进程不在前台时为 true */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // When the process list is unavailable the app is treated as being in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly after the package is checked; a secondary process
            // such as pkg:remote is not matched, so the result stays false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 收起软键盘 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** AsyncTask.executeOnExecutor 可用（API 11 起）时为 true，调用方据此走线程池 */
    public static boolean supportsExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
