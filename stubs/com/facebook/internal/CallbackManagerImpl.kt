// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
// registered for its request code.
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

class CallbackManagerImpl : CallbackManager {
    private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        callbacks[requestCode]?.invoke(resultCode, data) != null
}
