/*
 * Kotlin shortcuts that read the application and its context through App's static getters.
 */
@file:JvmName("AppExt")

package com.cyvaza.xuecheng

import android.content.Context

/** The running application, for Kotlin callers. */
val app: App
    get() = App.getInstance()

val appContext: Context
    get() = App.getAppContext()
