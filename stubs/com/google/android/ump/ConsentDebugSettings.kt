// Stand-in for the User Messaging Platform debug settings (ignored).
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings {
    class Builder(context: Context) {
        fun setDebugGeography(debugGeography: Int): Builder = this

        fun build() = ConsentDebugSettings()
    }

    object DebugGeography {
        const val DEBUG_GEOGRAPHY_EEA = 1
    }
}
