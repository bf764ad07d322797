/*
 * Keeps one shared stack of activities. addActivity pushes an activity, and finishCurActivity
 * takes it off the stack and finishes it. Each added activity stays referenced until
 * finishCurActivity is called for it.
 */
package com.obtarix.chf300.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens, so that one can be closed from outside it.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishCurActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
