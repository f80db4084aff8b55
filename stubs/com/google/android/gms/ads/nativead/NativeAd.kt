// Stand-in for the Google Mobile Ads SDK native ad, with fixed texts and no images.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.OnPaidEventListener

class NativeAd {
    val headline = "Stand-in ad"
    val advertiser = "Stand-in advertiser"
    val body = "Made in-process, no network."
    val callToAction = "Open"

    // The stand-in earns nothing, so no paid event comes.
    fun setOnPaidEventListener(listener: OnPaidEventListener) {}

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
