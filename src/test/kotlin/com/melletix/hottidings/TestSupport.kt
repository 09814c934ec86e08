package com.melletix.hottidings

import android.os.Looper
import app.base.AppServices
import com.google.android.gms.ads.AdLoader
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's services and the stand-ins live once per JVM, as on a device they live once per
 * process: each test starts from empty preferences and stores.
 */
fun resetState() {
    AppServices.prefs.prefs.edit().clear().commit()
    FirebaseFirestore.getInstance().clearPersistence()
    FirebaseAuth.getInstance().apply { signOut(); signInFailure = null }
    FirebaseMessaging.getInstance().apply { tokenFailure = null; subscribedTopics.clear() }
    AdLoader.nextLoadError = null
    idle()
}

/** Runs what the main looper has due now, or within the given time. */
fun idle(millis: Long = 0) {
    val looper = shadowOf(Looper.getMainLooper())
    if (millis > 0) looper.idleFor(Duration.ofMillis(millis)) else looper.idle()
}

/** Writes a document through the Firestore stand-in's public API. */
fun putDocument(collection: String, id: String, fields: Map<String, Any?>) {
    FirebaseFirestore.getInstance().collection(collection).document(id).set(fields)
    idle()
}
