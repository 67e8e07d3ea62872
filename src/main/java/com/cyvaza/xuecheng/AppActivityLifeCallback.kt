/*
 * Keeps a weak reference to the most recently resumed activity so code without an Activity can
 * reach the one on screen. onActivityResumed writes the shared companion field and topActivity
 * reads it back. topActivity is null before any resume, or once the activity has been
 * garbage-collected. These callbacks only fire after being registered with the Application.
 */
package com.cyvaza.xuecheng

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * 描述: 用来获得栈定的activity
 */
class AppActivityLifeCallback : Application.ActivityLifecycleCallbacks {
    companion object {
        private var sTopActivityRef: WeakReference<Activity>? = null

        val topActivity: Activity?
            get() {
                return if (sTopActivityRef != null) {
                    sTopActivityRef!!.get()
                } else {
                    null
                }
            }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        Timber.d("onActivityStarted: ${activity?.javaClass?.simpleName}")

    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity != null) {
            // Nothing clears this on pause or destroy, so it lasts until the next resume replaces
            // it or the activity is collected.
            sTopActivityRef = WeakReference(activity)
        }
    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
}
