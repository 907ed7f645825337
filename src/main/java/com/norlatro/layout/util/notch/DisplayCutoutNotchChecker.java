package com.norlatro.layout.util.notch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 刘海屏检查（Android 9 起的标准接口）：Activity 窗口带 DisplayCutout 时为 true。
 */
public class DisplayCutoutNotchChecker {

    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
