// Stand-in for the Facebook SDK's Validate: the SDK must be initialized before use.
package com.facebook.internal

import com.facebook.FacebookException
import com.facebook.FacebookSdk

object Validate {
    @JvmStatic
    fun sdkInitialized() {
        if (!FacebookSdk.isInitialized()) throw FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize first")
    }
}
