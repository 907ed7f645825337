/*
 * Starts the SDK by passing the Application to OUniApi.onAppCreate, after the platform's own
 * onCreate.
 */
package com.norlatro.example;

import android.app.Application;

import com.oding.gamesdk.api.OUniApi;

/**
 * The game's Application: starts the SDK, as a game does.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OUniApi.onAppCreate(this);
    }
}
