// Stand-in for the User Messaging Platform request parameters.
package com.google.android.ump

class ConsentRequestParameters {
    class Builder {
        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean): Builder = this

        fun build() = ConsentRequestParameters()
    }
}
