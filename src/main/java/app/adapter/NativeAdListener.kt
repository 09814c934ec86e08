package app.adapter

import android.app.Activity
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.melletix.hottidings.R

/**
 * Fills the ad view with the loaded native ad: headline and body go into their text views, which
 * are registered as the ad's assets. The news rows and the article screen (as
 * NativeAdLoadListener) both use it.
 */
class NativeAdListener private constructor(private val nativeAdView: NativeAdView) : NativeAd.OnNativeAdLoadedListener {

    constructor(adapter: NewsAdapter, nativeAdView: NativeAdView) : this(nativeAdView)

    constructor(activity: Activity, nativeAdView: NativeAdView) : this(nativeAdView)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val headline = nativeAdView.findViewById<TextView>(R.id.adHeadline)
        val body = nativeAdView.findViewById<TextView>(R.id.adBody)
        headline.text = nativeAd.headline
        body.text = nativeAd.body
        nativeAdView.headlineView = headline
        nativeAdView.bodyView = body
        nativeAdView.setNativeAd(nativeAd)
    }
}
