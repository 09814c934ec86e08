// Stand-in for the Facebook SDK's setup: sdkInitialize keeps the application context and reads
// the application id from the manifest's meta-data com.facebook.sdk.ApplicationId, as the SDK does.
package com.facebook

import android.content.Context
import android.content.pm.PackageManager

object FacebookSdk {
    private var context: Context? = null
    private var appId: String? = null

    @JvmStatic
    fun sdkInitialize(context: Context) {
        this.context = context.applicationContext
        appId = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("com.facebook.sdk.ApplicationId")
    }

    @JvmStatic
    fun isInitialized() = context != null

    @JvmStatic
    fun getApplicationContext(): Context = context!!

    @JvmStatic
    fun getApplicationId(): String = appId!!
}
