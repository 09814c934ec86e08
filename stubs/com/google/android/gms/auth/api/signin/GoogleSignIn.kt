// Stand-in for Google Sign-In: the sign-in intent goes to nothing real; the result Intent that
// comes back (a test's) carries the account as extras "id", "email", "displayName", "photoUrl".
// A result without "id" is a cancelled sign-in. The account's id token is its fields as JSON, the
// form the Firebase Auth stand-in reads an account from.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra("id") ?: return Tasks.forException(ApiException(Status.RESULT_CANCELED))
        val email = data.getStringExtra("email")
        val name = data.getStringExtra("displayName")
        val picture = data.getStringExtra("photoUrl")
        val idToken = JSONObject().put("id", id).put("email", email).put("name", name).put("picture", picture).toString()
        return Tasks.forResult(GoogleSignInAccount(id, email, name, picture?.let(Uri::parse), idToken))
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut(): Task<Void> = Tasks.forResult(null)
}

class GoogleSignInAccount internal constructor(
    val id: String?,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?,
    val idToken: String?
)

class GoogleSignInOptions(
    versionCode: Int,
    val scopes: ArrayList<Scope>,
    val account: Account?,
    isIdTokenRequested: Boolean,
    val isServerAuthCodeRequested: Boolean,
    val isForceCodeForRefreshToken: Boolean,
    val serverClientId: String?,
    val hostedDomain: String?,
    val extensions: ArrayList<GoogleSignInOptionsExtensionParcelable>,
    val logSessionId: String?
) {
    companion object {
        @JvmField val SCOPE_PROFILE = Scope(Scopes.PROFILE)
        @JvmField val SCOPE_EMAIL = Scope(Scopes.EMAIL)
        @JvmField val SCOPE_OPEN_ID = Scope(Scopes.OPEN_ID)
        @JvmField val SCOPE_GAMES_LITE = Scope(Scopes.GAMES_LITE)
        @JvmField val SCOPE_GAMES = Scope(Scopes.GAMES)

        /** The user's ID and basic profile. */
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(
            3, arrayListOf(SCOPE_OPEN_ID, SCOPE_PROFILE), null, false, false, false, null, null, ArrayList(), null
        )
    }
}
