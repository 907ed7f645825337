/*
 * Wraps a UsesPermission subclass: request builds it with the activity and its application
 * context, runs it, and turns onComplete into one callback call. requestPermissions always defers
 * to the library's default tips, while the fallback variant lets the caller hide them and catches
 * exceptions thrown while starting the request.
 */
package com.norlatro.layout.util;

import android.app.Activity;

import com.pudding.permission_new.UsesPermission;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

/**
 * 运行时权限申请（经 UsesPermission）。结果与 PermissionTipDialog 一致：
 * 有“不再询问”的拒绝时回调 2（数据为这些权限），其余（授予、普通拒绝、取消、忽略）回调 1（数据为已授予的权限）。
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, ActionCallBack callBack) {
        request(activity, permissions, callBack, false);
    }

    /**
     * 同 requestPermissions，但申请本身出错时也回调（2, null），调用方的流程总能继续。
     * hideTips 为 true 时不弹“去设置”提示。
     */
    public static void requestPermissionsWithFallback(Activity activity, String[] permissions, ActionCallBack callBack, boolean hideTips) {
        try {
            request(activity, permissions, callBack, hideTips);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onActionResult(2, null);
        }
    }

    private static void request(Activity activity, String[] permissions, final ActionCallBack callBack, final boolean hideTips) {
        new UsesPermission(activity, activity.getApplicationContext(), permissions) {
            @Override
            protected void onComplete(ArrayList<String> succeed, ArrayList<String> denied, ArrayList<String> cancel, ArrayList<String> never, ArrayList<String> ignored) {
                // The base onComplete runs first, so whatever UsesPermission does there happens
                // before the caller hears back.
                super.onComplete(succeed, denied, cancel, never, ignored);
                // A never-ask denial outranks grants: one granted and one never-ask permission
                // gives code 2 with only the never-ask list.
                if (never != null && never.size() != 0) {
                    callBack.onActionResult(2, never);
                } else {
                    callBack.onActionResult(1, succeed);
                }
            }

            @Override
            protected String onTips(int code, ArrayList<String> never, boolean goSetting) {
                return hideTips ? null : super.onTips(code, never, goSetting);
            }
        }.run();
    }
}
