/*
 * Exposes app-wide services held on App as lazy top-level values, and groups four of them in one
 * object for callers that read fields. Each lazy value reads App once on first use and keeps it.
 */
package app.base

import com.melletix.hottidings.App
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

/**
 * The !! throws NullPointerException if App has not set its field by the first read.
 */
val firestore by lazy { App.firestore!! }
val auth by lazy { App.auth!! }

val prefs by lazy { App.preferences!! }
val density by lazy { App.density!! }

val screenWidth by lazy { App.screenWidth!! }
val screenHeight by lazy { App.screenHeight!! }

val context by lazy { App.appContext!! }

val emptyTextOne by lazy { "" }
val emptyTextTwo by lazy { "" }
val emptyTextThree by lazy { "" }

val storageReference = Firebase.storage.reference

/**
 * The same services as one object, for the callers that read them through AppServices.
 */
object AppServices {
    /**
     * Loading this object resolves all four lazy values together.
     */
    @JvmField val firestore = app.base.firestore
    @JvmField val auth = app.base.auth
    @JvmField val prefs = app.base.prefs
    @JvmField val context = app.base.context

    fun getPrefs() = prefs

    fun getAuth() = auth
}
