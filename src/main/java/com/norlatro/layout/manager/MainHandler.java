/*
 * Keeps one lazily created, process-wide Handler bound to the main Looper, so code on any thread
 * can post work that then runs on the UI thread.
 */
package com.norlatro.layout.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler：one Handler on the main Looper, for work the SDK posts there (the order heartbeat).
 */
public class MainHandler {

    private static MainHandler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    /**
     * Synchronized so two threads racing on first use cannot each create an instance.
     */
    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
