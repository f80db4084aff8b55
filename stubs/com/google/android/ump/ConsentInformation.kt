// Stand-in for the User Messaging Platform consent state: the update needs no form and then allows ads,
// unless a test has declined consent.
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

class ConsentInformation {
    private var isUpdated = false

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            isUpdated = true
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }

    /** The choice a consent form would give; no form is shown here, so only a test sets it. */
    var isConsentDeclined = false

    fun canRequestAds() = isUpdated && !isConsentDeclined

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}
