// Stand-in for Firebase Auth: signs in locally and answers through real play-services Tasks.
// Anonymous sign-in makes a user with a new random uid. A credential's token carries the
// provider's account as JSON (id, email, name, picture: the Google and Facebook stand-ins issue
// tokens so), and the user is built from it, with a uid that is the same for the same account.
// A test makes sign-ins fail by setting signInFailure.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.util.UUID

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    /** Test call: while set, every sign-in fails with it. */
    var signInFailure: Exception? = null

    fun signInAnonymously(): Task<AuthResult> = signIn(FirebaseUser(UUID.randomUUID().toString(), null, null, null))

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val account = JSONObject(credential.token)
        val uid = UUID.nameUUIDFromBytes("${credential.provider}:${account.optString("id")}".toByteArray()).toString()
        val picture = account.optString("picture").ifEmpty { null }
        return signIn(FirebaseUser(uid, account.optString("email").ifEmpty { null }, account.optString("name").ifEmpty { null }, picture?.let(Uri::parse)))
    }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        signInFailure?.let { return Tasks.forException(it) }
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, val displayName: String?, val photoUrl: Uri?)

class AuthResult internal constructor(val user: FirebaseUser)

class AuthCredential internal constructor(internal val provider: String, internal val token: String)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String, accessToken: String?) = AuthCredential("google.com", idToken)
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String) = AuthCredential("facebook.com", accessToken)
}
