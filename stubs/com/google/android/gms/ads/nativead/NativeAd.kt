// Stand-in for the ad service's native ad (Google Mobile Ads is not served here).
package com.google.android.gms.ads.nativead

/**
 * Unlike the abstract SDK class, this one has no content accessors.
 */
class NativeAd {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
