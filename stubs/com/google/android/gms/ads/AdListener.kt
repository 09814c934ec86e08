// Stand-in for AdMob's AdListener: told when an ad load fails.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
