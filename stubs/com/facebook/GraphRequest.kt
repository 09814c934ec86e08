// Stand-in for the Facebook Graph API: requests are answered locally. "me" answers the requested
// fields (default id, name) of the account that the access token carries; a POST is accepted with
// {"success": true}. executeAsync hands the response to the callback on the main thread.
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val graphPath: String?,
    private val callback: Callback?
) {
    var parameters = Bundle()

    fun executeAsync() {
        val answer = if (graphPath == "me") me() else JSONObject().put("success", true)
        Handler(Looper.getMainLooper()).post { callback?.onCompleted(GraphResponse(answer)) }
    }

    private fun me(): JSONObject {
        val account = JSONObject(accessToken!!.token)
        val fields = parameters.getString("fields")?.split(",") ?: listOf("id", "name")
        return JSONObject().apply { fields.filter(account::has).forEach { put(it, account.get(it)) } }
    }

    fun interface Callback {
        fun onCompleted(response: GraphResponse)
    }

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject, response: GraphResponse?)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) =
            GraphRequest(accessToken, "me") { callback?.onCompleted(it.jsonObject, it) }

        @JvmStatic
        fun newPostRequest(accessToken: AccessToken?, graphPath: String?, graphObject: JSONObject?, callback: Callback?) =
            GraphRequest(accessToken, graphPath, callback)
    }
}

class GraphResponse internal constructor(val jsonObject: JSONObject)
