// Stand-in for AdMob's AdRequest: the local ad service needs nothing from the request.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(deviceId: String) = this

        fun build() = AdRequest()
    }
}
