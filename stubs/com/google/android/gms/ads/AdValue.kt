// Stand-in for the Google Mobile Ads SDK paid-event value and its listener.
package com.google.android.gms.ads

class AdValue(val valueMicros: Long, val currencyCode: String)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
