// Stand-in for AdMob's NativeAd: the text assets of a loaded native ad.
package com.google.android.gms.ads.nativead

class NativeAd internal constructor(val headline: String?, val body: String?) {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
