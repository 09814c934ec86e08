package app.login.listeners

import com.facebook.CallbackManager

/**
 * callbackManager is lateinit and must be assigned before any use.
 */
class FacebookSignInHelper {
    lateinit var callbackManager: CallbackManager
}
