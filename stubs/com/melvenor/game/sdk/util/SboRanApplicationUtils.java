/*
 * Stand-in for the melvenor platform framework's application helper (host program): a plug-in
 * calls onCreate once with the game's Application; the stand-in keeps it.
 */
package com.melvenor.game.sdk.util;

import android.app.Application;

public class SboRanApplicationUtils {
    public static Application application;

    public static void onCreate(Application app) {
        application = app;
    }
}
