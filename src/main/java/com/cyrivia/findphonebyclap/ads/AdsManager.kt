/*
 * Takes ad flags through its setters and keeps at most one loaded interstitial. loadAds fills
 * interstitialAd asynchronously. showAds and showSplashAds each decide whether an ad is allowed,
 * then hand off to show. show either reports dismissal at once, or calls onWaitAds, shows the ad,
 * and reports dismissal when it closes or fails, then reloads. lastTimeShowAds is stamped only on
 * a real close, so the spacing in showAds counts from when the last ad went away.
 */
package com.cyrivia.findphonebyclap.ads

import android.app.Activity
import com.cyrivia.findphonebyclap.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Holds the remote-config ad flags and shows the interstitial ads. Every showAds or showSplashAds
 * call ends in exactly one onAdDismissed.
 */
object AdsManager {
    /** Seconds between two interstitial ads. */
    var distanceTimeShowSameAds = 0

    /** Seconds between an interstitial ad and an ad of another kind (the app-open ad). */
    var distanceTimeShowOtherAds = 0

    var isShowAdsWhenClickButtonBack = false
        private set
    var isShowAdsWhenNextTwoScreenIntro = false
        private set
    var isWhiteToolbarColor = false
        private set

    private var isShowSplashAds = false
    private var isShowInterSplashAds = false
    private var isShowInterAds = false
    private var isShowOpenAds = false
    private var isShowBannerAds = false
    private var isShowCollapseAds = false
    private var isShowNativeAds = false
    private var isShowHighlightSound = false

    // Set by SplashActivity but read by nothing: only kept.
    private var isShowNativeLanguageAds = false
    private var isShowLoadingAds = false
    private var isShowOpenSplashAds = false
    private var isShowInterByTime = false
    private var isShowPermissionScreenAfterLanguage = false
    private var numberOfClickButton = 0
    private var numberOfSounds = 0
    private var adsPositionAtHome = 0
    private var ruleInter = 0

    private var interstitialAd: InterstitialAd? = null

    /** When the last interstitial ad closed, in seconds. */
    private var lastTimeShowAds = 0L

    /** False until the splash has handed over, so no app-open ad comes over the splash. */
    private var isReadyShowOpenAds = false

    fun setIsShowSplashAds(value: Boolean) { isShowSplashAds = value }
    fun setIsShowInterSplashAds(value: Boolean) { isShowInterSplashAds = value }
    fun setIsShowInterAds(value: Boolean) { isShowInterAds = value }
    fun setIsShowOpenAds(value: Boolean) { isShowOpenAds = value }
    fun setIsShowBannerAds(value: Boolean) { isShowBannerAds = value }
    fun setIsShowCollapseAds(value: Boolean) { isShowCollapseAds = value }
    fun setIsShowNativeAds(value: Boolean) { isShowNativeAds = value }
    fun setIsShowHighlightSound(value: Boolean) { isShowHighlightSound = value }
    fun setIsShowAdsWhenClickButtonBack(value: Boolean) { isShowAdsWhenClickButtonBack = value }
    fun setIsShowAdsWhenNextTwoScreenIntro(value: Boolean) { isShowAdsWhenNextTwoScreenIntro = value }
    fun setIsWhiteToolbarColor(value: Boolean) { isWhiteToolbarColor = value }
    fun setIsShowNativeLanguageAds(value: Boolean) { isShowNativeLanguageAds = value }
    fun setIsShowLoadingAds(value: Boolean) { isShowLoadingAds = value }
    fun setIsShowOpenSplashAds(value: Boolean) { isShowOpenSplashAds = value }
    fun setIsShowInterByTime(value: Boolean) { isShowInterByTime = value }
    fun setIsShowPermissionScreenAfterLanguage(value: Boolean) { isShowPermissionScreenAfterLanguage = value }
    fun setNumberOfClickButton(value: Int) { numberOfClickButton = value }
    fun setNumberOfSounds(value: Int) { numberOfSounds = value }
    fun setMAdsPositionAtHome(value: Int) { adsPositionAtHome = value }
    fun setRuleInter(value: Int) { ruleInter = value }

    fun getIsShowOpenAds() = isShowOpenAds
    fun getIsShowBannerAds() = isShowBannerAds
    fun getIsShowCollapseAds() = isShowCollapseAds
    fun getIsShowNativeAds() = isShowNativeAds
    fun getIsShowHighlightSound() = isShowHighlightSound
    fun getIsShowAdsWhenClickButtonBack() = isShowAdsWhenClickButtonBack
    fun getIsReadyShowOpenAds() = isReadyShowOpenAds
    fun getLastTimeShowAds() = lastTimeShowAds

    fun getDistanceTimeShowAds(isSameAds: Boolean) =
        if (isSameAds) distanceTimeShowSameAds else distanceTimeShowOtherAds

    fun loadAds(activity: Activity) {
        InterstitialAd.load(activity, activity.getString(R.string.clap_inters_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Only the latest loaded ad is held; there is no failure callback, so a failed
                    // load leaves the field as it was and show then takes the no-ad path.
                    this@AdsManager.interstitialAd = interstitialAd
                }
            })
    }

    fun showAds(activity: Activity, listener: AdsListener) {
        // Seconds since the last close, against the same-kind spacing. With a close at t=100 and
        // distance 30, a call at t=125 gives 25 < 30, so no ad; at t=130 it gives 30 and the ad
        // may show. While lastTimeShowAds is still 0, the difference is the whole epoch time, so
        // the first ad is never held back by time.
        val isTimePassed = System.currentTimeMillis() / 1000 - lastTimeShowAds >= getDistanceTimeShowAds(true)
        show(activity, listener, isShowInterAds && isTimePassed)
    }

    fun showSplashAds(activity: Activity, listener: AdsListener) {
        // Set before the decision, so app-open ads are unlocked even when no splash interstitial
        // is shown.
        isReadyShowOpenAds = true
        // Both splash flags must be on; the time spacing is not checked for the splash.
        show(activity, listener, isShowSplashAds && isShowInterSplashAds)
    }

    private fun show(activity: Activity, listener: AdsListener, isAllowed: Boolean) {
        // Read into a local so the null check and the show use the same ad object.
        val ad = interstitialAd
        if (!isAllowed || ad == null) {
            listener.onAdDismissed()
            return
        }
        // Taken now, so a call while this ad is up goes straight through.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Stamped only here, not on a failure to show, so a failed ad does not push back
                // the next one.
                lastTimeShowAds = System.currentTimeMillis() / 1000
                listener.onAdDismissed()
                // A shown interstitial cannot be shown again, so a fresh one is requested for the
                // next call.
                loadAds(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                listener.onAdDismissed()
                loadAds(activity)
            }
        }
        // Comes before show so the caller can put up its loading view; onAdDismissed arrives later
        // through the callback above.
        listener.onWaitAds()
        ad.show(activity)
    }
}
