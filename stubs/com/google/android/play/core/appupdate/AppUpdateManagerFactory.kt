// Stand-in for Play in-app updates' AppUpdateManagerFactory: one shared manager per application.
package com.google.android.play.core.appupdate

import android.content.Context
import java.util.WeakHashMap

object AppUpdateManagerFactory {
    private val managers = WeakHashMap<Context, AppUpdateManager>()

    fun create(context: Context): AppUpdateManager = synchronized(managers) {
        managers.getOrPut(context.applicationContext) { AppUpdateManager() }
    }
}
