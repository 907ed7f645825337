/*
 * Stand-in for ByteDance's AppLog SDK (com.bytedance.applog.GameReportHelper): the game events,
 * recorded by AppLog like its own.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register " + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("login " + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel="
                + channel + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
