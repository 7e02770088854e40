/*
 * Keeps a list of live activities by listening to the application's activity lifecycle. Each
 * activity is added when it is created and removed when it is destroyed, so exit() can finish
 * every one still listed. The single instance registers itself with BaseApplication on the first
 * getInstance() call, so activities created before that call are not in the list.
 */
package com.example.dudao.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.dudao.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/** Knows the open activities, so that exit() can close them all. */
public class CloseActivityClass implements Application.ActivityLifecycleCallbacks {
    private static CloseActivityClass instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized CloseActivityClass getInstance() {
        if (instance == null) {
            instance = new CloseActivityClass();
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void exit() {
        // Iterates over a copy so that onActivityDestroyed, which removes entries, cannot change
        // the list while it is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
