/*
 * Singleton that tracks the activity most recently created or resumed, by listening to the
 * application's lifecycle callbacks. init must be called with the Application before
 * getCurrentActivity returns anything. The activity is held weakly, so a finished one can still be
 * collected.
 */
package com.huawei.hms.objreconstructsdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity of the application that is in front, once bound to the application.
 */
public enum ActivityMgr implements Application.ActivityLifecycleCallbacks {
    INST;

    private WeakReference<Activity> current = new WeakReference<>(null);

    public void init(Application application) {
        // Unregistering first makes repeated init calls register this listener only once, so
        // callbacks are not delivered twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        // null before any activity is created, after the current one is destroyed, or once it has
        // been collected.
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity counts as current even before it resumes.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying a background activity leaves the front one recorded.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
