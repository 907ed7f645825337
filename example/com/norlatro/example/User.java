package com.norlatro.example;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The person in front of the phone: lets time pass on the main thread while the SDK's requests
 * run, reads what the SDK shows and clicks or types into it, finding views by their resource
 * names as the SDK itself does.
 */
public class User {

    /** How the user answers the system's permission prompts: allow (true) or deny. */
    public static boolean allowsPermissions = true;

    public static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock moves on with real time, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            answerPermissionPrompts();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's permission prompt of a resumed Activity, answered as allowsPermissions says. */
    private static void answerPermissionPrompts() {
        Collection<Activity> resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        for (Activity activity : resumed) {
            Fragment asker = activity.getFragmentManager().findFragmentByTag("UsesPermission");
            Intent prompt = shadowOf(activity).peekNextStartedActivity();
            if (asker == null || prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) continue;
            shadowOf(activity).getNextStartedActivity();
            String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[asked.length];
            Arrays.fill(results, allowsPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allowsPermissions) shadowOf(activity.getApplication()).grantPermissions(asked);
            System.out.println("[user] " + (allowsPermissions ? "allows " : "denies ") + Arrays.toString(asked));
            asker.onRequestPermissionsResult(1, asked, results);
        }
    }

    /** Waits until the condition holds, at most maxMillis; returns whether it holds. */
    public static boolean waitUntil(long maxMillis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            waitFor(50);
        }
        return true;
    }

    /** The view with this id name in the newest showing dialog, or in the given Activity. */
    public static View find(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    public static void click(String idName) throws InterruptedException {
        View v = find(idName);
        if (v == null) throw new IllegalStateException("nothing shows " + idName);
        System.out.println("[user] clicks " + idName);
        v.performClick();
        waitFor(300);
    }

    public static void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    public static String read(String idName) {
        View v = find(idName);
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }

    /** The text of the newest toast, null when none was shown. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    public static String showing() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) sb.append(d.getClass().getSimpleName()).append(' ');
        }
        return sb.toString().trim();
    }
}
