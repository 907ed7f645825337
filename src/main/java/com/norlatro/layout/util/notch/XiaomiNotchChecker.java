package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * 刘海屏检查（系统属性 ro.miui.notch 为 1 的机型）。
 */
public class XiaomiNotchChecker {

    public static boolean hasNotch(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (Integer) c.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海高度：系统 dimen notch_height（像素），没有时为 0。
     */
    public static int getNotchHeight(Context context) {
        int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
