/*
 * Stand-in for pudding's toast helper (com.pudding.toast.ToastUtils): shows real Android toasts in
 * the style given to init, from any thread (the toast is posted to the main thread).
 */
package com.pudding.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pudding.toast.style.ToastBlackStyle;

public class ToastUtils {

    private static Application sApplication;
    private static ToastBlackStyle sStyle;
    private static Toast sToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Application application, ToastBlackStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void show(final CharSequence text) {
        if (text == null || text.length() == 0) return;
        if (sApplication == null) {
            Log.w("ToastUtils", "not initialised, toast dropped: " + text);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // one toast at a time: a new text replaces the one on screen
                if (sToast != null) sToast.cancel();
                sToast = new Toast(sApplication);
                sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sToast.setView(sStyle.createView(sApplication, text));
                sToast.show();
            }
        });
    }
}
