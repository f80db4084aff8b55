// Stand-in for the Google Mobile Ads SDK ad request; nothing is sent anywhere.
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest {
    class Builder {
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = this

        fun build() = AdRequest()
    }
}
