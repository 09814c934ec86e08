/*
 * Fills the companion's process-wide fields when the application is created: the context, the
 * preferences, Firestore, auth, the Facebook SDK and the screen metrics. Every field stays null
 * until onCreate runs, so nothing may read them earlier.
 */
package com.melletix.hottidings

import android.app.Application
import android.content.Context
import app.ui.support.AppPreferences
import com.facebook.FacebookSdk
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Creates the app's services once per process; app.base.AppServices reads them from here.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        preferences = AppPreferences(this)
        firestore = FirebaseFirestore.getInstance()
        auth = FirebaseAuth.getInstance()
        FacebookSdk.sdkInitialize(this)
        // The metrics are read here once, and nothing in this class refreshes them later, so width
        // and height keep the values from the moment of launch.
        val metrics = resources.displayMetrics
        density = metrics.density
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    companion object {
        var firestore: FirebaseFirestore? = null
        var auth: FirebaseAuth? = null
        var preferences: AppPreferences? = null
        var density: Float? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var appContext: Context? = null
    }
}
