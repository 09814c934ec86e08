/*
 * When the native ad fails to load, prints the error and hides the ad view, so the list shows no
 * empty ad slot.
 */
package app.adapter

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdFailListener : AdListener {

    constructor(adView: NativeAdView) : super() {
        this.adView = adView
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        println(adError)
        adView.visibility = View.GONE
    }

    val adView: NativeAdView
}
