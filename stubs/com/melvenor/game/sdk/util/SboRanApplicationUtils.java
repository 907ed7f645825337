/*
 * Stand-in for the melvenor platform framework's application helper (host program): a plug-in
 * calls onCreate once with the game's Application; the stand-in needs nothing of it.
 */
package com.melvenor.game.sdk.util;

import android.app.Application;

public class SboRanApplicationUtils {
    public static void onCreate(Application app) {
    }
}
