/*
 * Receives the system's close-dialogs broadcast and reads its reason. Only the home and
 * recent-apps reasons clear the float views; other actions and reasons are ignored.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlatro.layout.manager.FloatWindowManager;

/**
 * Home 键监听：on the system's CLOSE_SYSTEM_DIALOGS broadcast for the home or recent-apps key, the
 * SDK's float windows are taken off the screen; the game's onResume shows the ball again.
 */
public class HomeListenerReceiver extends BroadcastReceiver {

    private static HomeListenerReceiver instance;

    /**
     * The registered receiver, or null while none is.
     */
    public static HomeListenerReceiver getInstance() {
        return instance;
    }

    /**
     * Each call replaces the held instance, so getInstance returns whichever receiver was created
     * last.
     */
    public static HomeListenerReceiver createInstance() {
        instance = new HomeListenerReceiver();
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            // A missing "reason" extra gives null, which matches neither value.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                FloatWindowManager.getInstance().removeAllFloatViews();
            }
        }
    }
}
