// Stand-in for Facebook Login: logIn starts an Intent to nothing real for a result. The result
// Intent (a test's) carries the account as extras "id", "name", "email": RESULT_OK with an "id"
// gives a LoginResult whose access token is the account as JSON; an "error" extra reports an
// error; anything else is a cancel.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import org.json.JSONObject

class LoginManager private constructor() {
    fun logIn(activity: Activity, permissions: Collection<String>) {
        activity.startActivityForResult(
            Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", ArrayList(permissions)), LOGIN_REQUEST_CODE
        )
    }

    /** No session is kept here, so there is nothing to end. */
    fun logOut() {}

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).registerCallback(LOGIN_REQUEST_CODE) { resultCode, data ->
            val id = data?.getStringExtra("id")
            when {
                data?.hasExtra("error") == true -> callback.onError(FacebookException(data.getStringExtra("error")))
                resultCode == Activity.RESULT_OK && id != null -> {
                    val account = JSONObject().put("id", id).put("name", data.getStringExtra("name")).put("email", data.getStringExtra("email"))
                    callback.onSuccess(LoginResult(AccessToken(account.toString(), id)))
                }
                else -> callback.onCancel()
            }
        }
    }

    companion object {
        private const val LOGIN_REQUEST_CODE = 0xface
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

class LoginResult(val accessToken: AccessToken)
