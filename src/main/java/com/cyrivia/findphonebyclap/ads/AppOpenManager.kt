/*
 * Tracks the resumed activity through lifecycle callbacks registered at construction, and holds at
 * most one loaded app-open ad. fetchAd loads asynchronously into appOpenAd. showAdIfAvailable
 * takes that ad, shows it over the current activity, and fetches a new one once it ends. When the
 * ad or the activity is missing, it reports dismissal at once and fetches. The listener is
 * optional; with none set, nothing is told when the ad ends.
 */
package com.cyrivia.findphonebyclap.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyrivia.findphonebyclap.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads and shows the app-open ad. The listener's dismissAds comes once the ad closes, or at once
 * when there is none to show.
 */
class AppOpenManager(private val application: Application) {
    interface OpenAdsListener {
        fun dismissAds()
    }

    private var appOpenAd: AppOpenAd? = null
    private var openAdsListener: OpenAdsListener? = null

    /** The resumed activity, which the ad is shown over. */
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only if the destroyed activity is still the current one, since the next
                // activity usually resumes before the previous one is destroyed.
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    fun fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.clap_ads_open_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    this@AppOpenManager.appOpenAd = appOpenAd
                }
            })
    }

    fun isAdAvailable() = appOpenAd != null

    fun setOpenAdsListener(listener: OpenAdsListener?) {
        openAdsListener = listener
    }

    fun showAdIfAvailable() {
        val ad = appOpenAd
        val activity = currentActivity
        if (ad == null || activity == null) {
            openAdsListener?.dismissAds()
            // Also runs when an ad is loaded but no activity is resumed; the new load then
            // replaces the held ad once it arrives.
            fetchAd()
            return
        }
        // Cleared before showing, so a second call while this ad is up takes the no-ad path
        // instead of reusing it.
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                openAdsListener?.dismissAds()
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                openAdsListener?.dismissAds()
                fetchAd()
            }
        }
        ad.show(activity)
    }
}
