// Stand-in for the Firebase Remote Config settings (nothing is fetched, so they change nothing).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
