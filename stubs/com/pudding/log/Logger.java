/*
 * Stand-in for pudding's logger (com.pudding.log.Logger): writes to Android's log under the tag
 * "PUDLog" while PUDApi.initLog has switched it on, and also to a file when asked to.
 */
package com.pudding.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;

public class Logger {

    private static final String TAG = "PUDLog";
    static boolean enabled;
    static File logFile;

    /** Called by PUDApi.initLog. */
    public static void setup(boolean show, File file) {
        enabled = show;
        logFile = file;
    }

    public static void d(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
        write("D", msg);
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
        write("I", msg);
    }

    public static void w(String msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
        write("W", msg);
    }

    public static void e(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
        write("E", msg);
    }

    private static synchronized void write(String level, String msg) {
        if (logFile == null) return;
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(System.currentTimeMillis() + " " + level + " " + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
