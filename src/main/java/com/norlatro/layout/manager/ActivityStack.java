/*
 * Keeps one process-wide list of Activities in the order they were added, so the SDK can find,
 * check and close its own screens. Add and remove calls mark each Activity's start and end. Only
 * getInstance is synchronized; the list itself has no locking.
 */
package com.norlatro.layout.manager;

import android.app.Activity;

import java.util.ArrayList;

/**
 * SDK 自身 Activity 栈：the SDK's own Activities (BaseActivity) from their onCreate to their
 * onDestroy, oldest first.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final ArrayList<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest Activity of that class name, or null.
     */
    public Activity getActivity(String className) {
        // Scans from the end, so the most recently added match wins when the same class is stacked
        // twice.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Whether one of the stacked Activities is still alive, that is, not finishing.
     */
    public boolean isActivityExist() {
        for (Activity activity : activities) {
            // Activities that are finishing but not yet removed do not count as alive.
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * Finishes every stacked Activity and empties the stack.
     */
    public void closeAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here, so later removeActivity calls for these Activities find nothing and do
        // nothing.
        activities.clear();
    }
}
