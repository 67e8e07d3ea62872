// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): ActivityManager, which knows the application
// and the activity on top (for the update dialogs).
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager instance;

    private final Application application;
    private WeakReference<Activity> top = new WeakReference<>(null);

    private ActivityManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Follows the current application (a new one, as a restarted process has, is followed afresh). */
    public static synchronized ActivityManager get() {
        Application application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new ActivityManager(application);
        }
        return instance;
    }

    private static Application currentApplication() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no application yet");
        }
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    /** The resumed activity, or null when none is in front. */
    public Activity topActivity() {
        Activity activity = top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
