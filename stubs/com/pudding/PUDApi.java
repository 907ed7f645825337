/*
 * Stand-in for pudding's entry point (com.pudding.PUDApi): switches the logger on, logs where the
 * resource package lives (the stand-in ReflectResource reads the app's own resources, so nothing
 * is loaded from it) and tells an emulator from a device by its Build fields.
 */
package com.pudding;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pudding.log.Logger;

import java.io.File;

public class PUDApi {

    /** writeFile: also append the log to files/pudding.log; show: print to Android's log. */
    public static void initLog(Context context, boolean writeFile, boolean show) {
        Logger.setup(show, writeFile ? new File(context.getFilesDir(), "pudding.log") : null);
    }

    public static void initResLoader(Context context, String resPath, String resName, String appSign,
                                     boolean checkSign, String libPath, String assetsPath) {
        Log.i("PUDApi", "resource loader: " + resPath + File.separator + resName
                + " (the app's own resources are used)");
    }

    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
