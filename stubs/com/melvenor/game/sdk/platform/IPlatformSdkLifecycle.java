/*
 * Stand-in for the melvenor platform framework's lifecycle hooks (host program): the host calls
 * these from the game's Activity.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

public interface IPlatformSdkLifecycle {
    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
