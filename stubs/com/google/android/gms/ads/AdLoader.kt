// Stand-in for the Google Mobile Ads SDK native ad loader: the ad is made in-process at once.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader(private val listener: NativeAd.OnNativeAdLoadedListener?) {
    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post { listener?.onNativeAdLoaded(NativeAd()) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            this.listener = listener
            return this
        }

        // Loads never fail here, so the listener is never called.
        fun withAdListener(listener: AdListener): Builder = this

        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build() = AdLoader(listener)
    }
}
