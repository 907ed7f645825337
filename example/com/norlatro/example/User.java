/*
 * Drives a Robolectric-run app the way a user would. waitFor moves the main looper's clock forward
 * in 20 ms steps alongside real time, and answers any pending permission or overlay-settings
 * prompt on each step. Every click, tap, drag and back press ends with a 300 ms waitFor so the
 * effects of the action can settle. Views are found by resource id name: in shown dialogs, newest
 * first, in an Activity's window, or in windows added through WindowManagerGlobal. waitUntil,
 * waitForRequests and seen poll for a condition, for an idle AsyncTask pool or for a named dialog,
 * and fail with an exception on timeout.
 */
package com.norlatro.example;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * Lets about millis of real time pass while the main looper keeps pace: each round moves the
     * looper 20 ms, answers prompts and then sleeps 20 ms, so waitFor(300) runs about 15 rounds.
     * With millis 0 or below the loop is skipped and only the final idle runs.
     */
    public static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock moves on with real time, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Prompts are answered inside the loop, so a permission request started by a delayed
            // message is granted before the next round rather than at the end.
            answerPermissionPrompts();
            Thread.sleep(20);
        }
        // Runs the tasks already due at the looper's current time, including any posted during the
        // last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system's permission prompt of a resumed Activity: the user allows; so on the settings page
     * for drawing over other apps: the user leaves the game for it and comes back.
     */
    private static void answerPermissionPrompts() {
        // Only resumed activities are checked; a pending started Intent of a paused Activity waits
        // until it resumes.
        Collection<Activity> resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        for (Activity activity : resumed) {
            // Peeking leaves the Intent queued, so the runtime-permission check below still sees
            // it when it is not the overlay page.
            Intent page = shadowOf(activity).peekNextStartedActivity();
            if (page != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(page.getAction())) {
                // Consumed here so the next round does not answer the same page again.
                shadowOf(activity).getNextStartedActivity();
                // The pause and resume around setCanDrawOverlays(true) mean that code checking the
                // overlay permission in onResume sees it granted.
                controller(activity).pause();
                ShadowSettings.setCanDrawOverlays(true);
                System.out.println("[user] allows drawing over other apps in the settings");
                controller(activity).resume();
                // An Activity that had the overlay page is not checked for a runtime prompt in the
                // same round.
                continue;
            }
            // A runtime prompt is answered only when the Activity holds a fragment tagged
            // "UsesPermission", and the result goes to that fragment, not to the Activity.
            Fragment asker = activity.getFragmentManager().findFragmentByTag("UsesPermission");
            Intent prompt = shadowOf(activity).peekNextStartedActivity();
            // Any other started Intent stays queued, so startedActivity can still pick it up.
            if (asker == null || prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) continue;
            shadowOf(activity).getNextStartedActivity();
            String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[asked.length];
            // Every asked permission is granted; a denial is never simulated.
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Granting on the Application's shadow makes later permission checks return granted,
            // not just this callback.
            shadowOf(activity.getApplication()).grantPermissions(asked);
            System.out.println("[user] allows " + Arrays.toString(asked));
            // The request code passed is always 1, so a fragment that compares the code must have
            // asked with 1.
            asker.onRequestPermissionsResult(1, asked, results);
        }
    }

    /** Waits (at most 8 s a round) until the SDK's requests and uploads have finished and their results show. */
    public static void waitForRequests() throws InterruptedException {
        // The executor is cast to ThreadPoolExecutor so that its active count and queue can be
        // read.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int round = 0; round < 3; round++) { // a shown result may start the next request
            // The 100 ms wait comes first, so a result posted to the main thread can start its
            // follow-up task before the pool is checked again.
            waitFor(100);
            // Idle means no running thread and nothing queued. If that does not happen within 8000
            // ms the whole wait throws rather than returning false.
            if (!waitUntil(8000, () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty())) {
                throw new IllegalStateException("requests still running");
            }
        }
    }

    /** Waits until the condition holds, at most maxMillis; returns whether it holds. */
    public static boolean waitUntil(long maxMillis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once. For example, maxMillis 6000 allows about 120 rounds of 50
        // ms.
        long end = System.currentTimeMillis() + maxMillis;
        // The condition is checked before any time passes, so a condition that already holds
        // returns true at once.
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a failed check, so the last check can come up to
            // about 50 ms past maxMillis.
            if (System.currentTimeMillis() > end) return false;
            waitFor(50);
        }
        return true;
    }

    /** The view with this id name in the newest showing dialog, or in the given Activity. */
    public static View find(String idName) {
        // The id is resolved in the application's own package, so a view from another package's
        // resources is not found.
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the last shown dialog back to the first, so a dialog on top wins over an
        // older one holding the same id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            // Dismissed dialogs stay in the shown list, so only those still showing are searched.
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
        }
        // Activity windows and float windows are not searched here; for those, use find(activity,
        // idName) or findFloat.
        return null;
    }

    /**
     * Resolves the id in the Activity's package and searches only its decor view, ignoring
     * dialogs; returns null when the view is absent.
     */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The view with this id name in a window added to the WindowManager (the float views), newest first. */
    public static View findFloat(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Windows are added at the end of this list, so walking it backwards checks the newest
        // first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            // isShown requires the view and all its ancestors to be visible, so a hidden float
            // view is skipped in favour of an older window.
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** A finger put on the view's middle, moved by (dx, dy) pixels and lifted: with 0, 0 a tap. */
    public static void drag(View v, float dx, float dy) throws InterruptedException {
        // Events go to the root view because window positions are worked out from its layout
        // params in touch.
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The middle of the view in window coordinates. For example, a view at (40, 100) that is
        // 80 by 60 gives (80, 130).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, x, y, 0, 0);
        // A MOVE is sent only when there is a displacement, so drag(v, 0, 0) sends just DOWN and
        // UP, which is a tap.
        if (dx != 0 || dy != 0) touch(window, MotionEvent.ACTION_MOVE, x, y, dx, dy);
        // UP carries the same displacement as MOVE, so the view sees where the finger ended.
        touch(window, MotionEvent.ACTION_UP, x, y, dx, dy);
        waitFor(300);
    }

    /** A touch at (x, y) of the window, the finger moved (dx, dy) on the screen since it went down. */
    private static void touch(View window, int action, float x, float y, float dx, float dy) {
        // The cast requires the root view to have WindowManager.LayoutParams, as windows added to
        // a WindowManager have.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
        int screenWidth = window.getResources().getDisplayMetrics().widthPixels;
        // With right gravity, p.x counts from the screen's right edge. For example, screen 1080,
        // window 200 wide and p.x 30 give left 850.
        boolean right = (Gravity.getAbsoluteGravity(p.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        // where the window stands on the screen: its y counts from below the status bar
        float left = right ? screenWidth - window.getWidth() - p.x : p.x;
        // For example, p.y 300 and a status bar 63 px high put the window's top at 363 on the
        // screen.
        float top = p.y + window.getResources().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        long now = SystemClock.uptimeMillis();
        // The event is first made at the screen position, left + x + dx, which becomes the raw
        // coordinate.
        MotionEvent e = MotionEvent.obtain(now, now, action, left + x + dx, top + y + dy, 0);
        // Only the local coordinates move. For example, left 850, x 50 and dx 100 give raw x 1000
        // and local x 50, as seen by a window that followed the finger.
        e.offsetLocation(-left - dx, -top - dy); // the window moves with the finger
        window.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool and must not be used after this.
        e.recycle();
    }

    /** The back key in an Activity: once it finishes, it goes away and the one below resumes. */
    public static void back(Activity activity, Activity below) throws InterruptedException {
        System.out.println("[user] presses back");
        // When the Activity handles back itself without finishing, only the 300 ms wait follows.
        activity.onBackPressed();
        if (activity.isFinishing()) {
            // Finishing alone does not drive the lifecycle here. The finishing Activity is taken
            // all the way to destroyed before the one below resumes.
            controller(activity).pause().stop().destroy();
            controller(below).resume();
        }
        waitFor(300);
    }

    /** The controller Robolectric built the Activity with. */
    public static ActivityController<?> controller(Activity activity) {
        // Reads the shadow's private field named controller by reflection, so it depends on that
        // field name.
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** Clicks the view with this id name in the given Activity (the float window's pages). */
    public static void click(Activity activity, String idName) throws InterruptedException {
        // Throws with the Activity's class name and the id name, so a test fails right at the
        // missing view.
        View v = find(activity, idName);
        if (v == null) throw new IllegalStateException(activity.getClass().getSimpleName() + " does not show " + idName);
        System.out.println("[user] clicks " + idName);
        // performClick runs the click listener synchronously; the wait after it lets posted work
        // and requests move on.
        v.performClick();
        waitFor(300);
    }

    /** The system starts the Activity that the SDK last asked for from this Activity; null when none was asked for. */
    public static Activity startedActivity(Activity from) throws Exception {
        // Consumes the next started Intent. An Intent left queued by answerPermissionPrompts ends
        // up here as well.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        // The class comes from the Intent's component. setup() takes the new Activity through
        // create to resume and makes it visible. The starting Activity's lifecycle is not changed
        // here.
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        waitFor(300);
        return started;
    }

    /**
     * Clicks the view in the newest showing dialog that holds this id, and throws with the id name
     * when none does.
     */
    public static void click(String idName) throws InterruptedException {
        View v = find(idName);
        if (v == null) throw new IllegalStateException("nothing shows " + idName);
        System.out.println("[user] clicks " + idName);
        v.performClick();
        waitFor(300);
    }

    /** Taps the view with this id name in a float window. */
    public static void tap(String idName) throws InterruptedException {
        System.out.println("[user] taps " + idName);
        // Uses the newest shown float window that holds the id, and clicks it directly rather than
        // through touch events.
        findFloat(idName).performClick();
        waitFor(300);
    }

    /**
     * Sets the text directly; no key events are sent, and the found view must be a TextView or the
     * cast throws.
     */
    public static void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    /**
     * Same as type(idName, text), but looks in the Activity's window rather than in dialogs.
     */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
    }

    /**
     * The found view must be a TextView; its text is turned into a String with String.valueOf.
     */
    public static String read(Activity activity, String idName) {
        return String.valueOf(((TextView) find(activity, idName)).getText());
    }

    /**
     * Unlike read(activity, idName), this returns null when no showing dialog holds the view or
     * when the view is not a TextView.
     */
    public static String read(String idName) {
        View v = find(idName);
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }

    /** The text of the newest toast, null when none was shown. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The toast's view must be a TextView for its text to be read.
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    /** Waits until the named dialog shows, and says what the user sees. */
    public static void seen(String dialog) throws InterruptedException {
        // contains matches inside the joined simple class names, so a name that is part of a
        // longer dialog name also counts as shown.
        if (!waitUntil(6000, () -> showing().contains(dialog))) {
            // The failure message lists the dialogs showing and the latest toast, to show what
            // appeared instead.
            throw new IllegalStateException(dialog + " does not show; showing: " + showing() + ", toast: " + toast());
        }
        System.out.println("[user] sees: " + showing());
    }

    /**
     * Simple class names of the showing dialogs, in the order they were shown, separated by
     * spaces; an empty string when none show.
     */
    public static String showing() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) sb.append(d.getClass().getSimpleName()).append(' ');
        }
        return sb.toString().trim();
    }
}
