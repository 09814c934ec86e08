/*
 * Turns the Facebook profile response into arguments for authenticateWithProvider. Any missing
 * field becomes an empty string, and the access token string is passed as the ID token.
 */
package app.login.listeners

import com.melletix.hottidings.ui.login.LaunchActivity
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import org.json.JSONObject

class FacebookProfileCallback(
    private val activity: LaunchActivity,
    private val loginResult: LoginResult
) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(json: JSONObject, response: GraphResponse?) {
        val mailId = if (json.has("email")) json.getString("email") else ""
        val name = if (json.has("name")) json.getString("name") else ""
        val id = if (json.has("id")) json.getString("id") else ""

        // The picture address is built from the user id, so an empty id gives an empty picture
        // instead of a broken address.
        val profilePic = if (id.isNotBlank()) {
            "http://graph.facebook.com/$id/picture?type=large"
        } else {
            ""
        }

        val idToken = loginResult.accessToken.token
        activity.authenticateWithProvider(id, name, mailId, profilePic, idToken)
    }
}
