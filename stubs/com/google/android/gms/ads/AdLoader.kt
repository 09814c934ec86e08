// Stand-in for AdMob's AdLoader: a load is answered on the main thread with a native ad made
// locally from the ad unit id, or, when a test set nextLoadError, with that error.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(adRequest: AdRequest) {
        val error = nextLoadError
        nextLoadError = null
        Handler(Looper.getMainLooper()).post {
            if (error != null) adListener?.onAdFailedToLoad(error)
            else nativeAdListener?.onNativeAdLoaded(NativeAd(adUnitId, "Ad served locally for $adUnitId"))
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeAdListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(adUnitId, nativeAdListener, adListener)
    }

    companion object {
        /** Test call: the next load fails with this error. */
        var nextLoadError: LoadAdError? = null
    }
}
