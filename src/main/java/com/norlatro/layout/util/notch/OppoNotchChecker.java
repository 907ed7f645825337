package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * 刘海屏检查（声明系统特性 com.oppo.feature.screen.heteromorphism 的机型）。
 */
public class OppoNotchChecker {

    public static boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 刘海高度：这类机型的刘海与状态栏同高，取系统 dimen status_bar_height（像素），没有时为 0。
     */
    public static int getNotchHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
