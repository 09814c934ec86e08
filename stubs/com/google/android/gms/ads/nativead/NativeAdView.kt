// Stand-in for AdMob's NativeAdView: the frame that shows a native ad and knows its asset views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null

    /** Registers the ad this view shows; the local ad service counts no impressions or clicks. */
    fun setNativeAd(nativeAd: NativeAd) {}
}
