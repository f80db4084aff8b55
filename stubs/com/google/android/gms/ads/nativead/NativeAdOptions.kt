// Stand-in for the Google Mobile Ads SDK native ad options (none are set).
package com.google.android.gms.ads.nativead

class NativeAdOptions {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
