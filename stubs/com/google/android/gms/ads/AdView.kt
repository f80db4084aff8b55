// Stand-in for the Google Mobile Ads banner view: an empty view whose load reports loaded at once.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    // The stand-in draws nothing, so the size changes nothing.
    fun setAdSize(adSize: AdSize) {}

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }

    // The stand-in earns nothing, so no paid event comes.
    fun setOnPaidEventListener(listener: OnPaidEventListener) {}
}
