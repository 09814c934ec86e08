/*
 * Handles the outcome of a Facebook login. On success it sends an asynchronous Graph "me" request,
 * and FacebookProfileCallback receives the response together with the login result. A cancel does
 * nothing, and an error only prints its stack trace.
 */
package app.login.listeners

import android.os.Bundle
import com.melletix.hottidings.ui.login.LaunchActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class FacebookLoginCallback(private val activity: LaunchActivity): FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken
        val fbUserId = accessToken.userId
        val parameters = Bundle()
        // Limits the response to the three fields that FacebookProfileCallback reads.
        parameters.putString("fields", "id,name,email")
        val request = GraphRequest.newMeRequest(accessToken, FacebookProfileCallback(activity, loginResult))
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onCancel() {}

    override fun onError(exception: FacebookException) {
        exception.printStackTrace()
    }
}
