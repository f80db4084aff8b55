// Stand-in for the Google Mobile Ads SDK entry point: nothing to start, no network.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val status = InitializationStatus(mapOf(MobileAds::class.java.name to AdapterStatus("Stand-in, ready", 0)))
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(status) }
    }
}
