/*
 * Any value reaching this observer switches the purchased course screen to its error view,
 * whatever the value holds.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import androidx.lifecycle.Observer

/**
 * Observes the course details load failure and shows the activity's error view.
 */
class DetailsStateObserver<T>(private val activity: PurchasedCourseDetailsActivity) : Observer<T> {
    override fun onChanged(t: T) {
        activity.showErrorView()
    }
}
