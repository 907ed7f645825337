/*
 * Bridges the platform lifecycle interface to OUniApi: the host calls each method from the
 * matching Activity callback, and the call is passed straight through. No state is kept here.
 * OUniApi learns of a lifecycle event only through these calls, so a callback the host never makes
 * never reaches it.
 */
package com.melvenor.game.sdk.platform.youlong;

import android.app.Activity;
import android.content.Intent;

import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;
import com.oding.gamesdk.api.OUniApi;

/**
 * 优龙生命周期
 */
public class YLGameLifecycleImpl implements IPlatformSdkLifecycle {
    /**
     * Each callback passes the same arguments on to the matching OUniApi method. The Intent given
     * to onCreate is not passed on.
     */
    @Override
    public void onCreate(Activity activity, Intent intent) {
        OUniApi.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        OUniApi.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        OUniApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        OUniApi.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        OUniApi.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        OUniApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The log line is printed before OUniApi.onDestroy runs.
        System.out.println("调用onDestroy");
        OUniApi.onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission result goes to OUniApi unchanged, so its own requests can be matched by
        // requestCode.
        OUniApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Unlike onCreate, the new Intent itself is passed through here.
        OUniApi.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The result goes through untouched, so OUniApi can recognise the requestCode of an
        // activity it started itself.
        OUniApi.onActivityResult(activity, requestCode, resultCode, data);
    }

}
