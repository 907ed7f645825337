package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * 刘海屏检查（声明系统特性 com.oppo.feature.screen.heteromorphism 的机型）。
 */
public class ThirdNotchChecker {

    public static boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
