// Stand-in for AdMob's LoadAdError: why an ad load failed.
package com.google.android.gms.ads

data class LoadAdError(val code: Int, val message: String)
