// Stand-in for the Facebook SDK's login types: the login's access token, its callbacks and the
// manager of activity results.
package com.facebook

import android.content.Intent

/** The login stand-in makes token the account as JSON; the Graph stand-in answers "me" from it. */
class AccessToken(val token: String, val userId: String)

class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
