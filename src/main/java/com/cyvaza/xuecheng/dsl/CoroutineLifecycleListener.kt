/*
 * Ties a Deferred to a Lifecycle, once the caller has added it as an observer there. On ON_DESTROY
 * it cancels a deferred that is still active and unregisters itself, so it acts at most once.
 */
package com.cyvaza.xuecheng.dsl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Deferred

/**
 * Cancels a request when its owner is destroyed, and stops observing.
 */
class CoroutineLifecycleListener(private val deferred: Deferred<*>, private val lifecycle: Lifecycle) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutine() {
        if (deferred.isActive) {
            deferred.cancel()
        }
        lifecycle.removeObserver(this)
    }
}
