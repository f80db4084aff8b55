/*
 * Runs the app's launch sequence in this order: ad consent, then remote config, then a splash ad,
 * then the language screen. The consent step can signal readiness from more than one path, so two
 * atomic flags keep the config fetch and the ads SDK start to one run each. When the fetch
 * completes, its values are copied into the shared AdsManager and Constants objects. The
 * update-version dialog then receives showAds as its callback. Because this activity is the
 * AdsListener passed to the splash ad, dismissing that ad is what moves on to LanguageActivity.
 */
package com.cyrivia.findphonebyclap.screen.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.cyrivia.findphonebyclap.MyApplication
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.extension.changeStatusBarColor
import com.cyrivia.findphonebyclap.extension.showUpdateVersionDialog
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.utils.Constants
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : AppCompatActivity(), AdsListener {
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Both the form callback and the check of stored consent can call initializeMobileAdsSdk;
     * getAndSet(true) returns false only to the first caller, so MobileAds.initialize runs once.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    /** Both the form callback and the check of earlier consent can go on; only the first does. */
    private val isConsentLoadedCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        changeStatusBarColor(this, R.color.color_primary)
        // This lambda can be invoked from up to two paths: the stored-consent check, and either
        // the form callback or the update-failure callback. The flag below lets only the first
        // invocation fetch remote config.
        requestConsentForm(this) {
            if (isConsentLoadedCalled.getAndSet(true)) return@requestConsentForm
            // The lateinit field is set here, and loadDataRemoteConfig reads it. That method must
            // therefore run only from the fetch listener below, never earlier.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // The listener is tied to this activity and runs on both success and failure. On
            // failure, the getters return the last activated values or the defaults from
            // remote_config_defaults.
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this@SplashActivity) {
                    loadDataRemoteConfig()
                    this.showUpdateVersionDialog {
                        showAds()
                    }
                }
        }
    }

    /**
     * Requests consent form.
     */
    private fun requestConsentForm(context: Activity, onConsentLoaded: () -> Unit) {
        val debugSettings = ConsentDebugSettings.Builder(context)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .build()

        // Marks the user as not under the age of consent for the consent request.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        // The update is asynchronous. The canRequestAds check after this call therefore runs
        // first, using consent stored from an earlier session.
        consentInformation.requestConsentInfoUpdate(
            context,
            params,
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    context
                ) { formError ->
                    val tag = String.format(
                        "%s: %s",
                        formError?.errorCode, formError?.message
                    )
                    // formError is null when no form was needed or the form closed normally, so
                    // this logs "null: null" in that case.
                    Log.w("TAG", tag)
                    // The flow goes on even if ads cannot be requested; only the ads SDK waits
                    // for consent.
                    onConsentLoaded()
                    // Checked again after the form, because the user may have just granted
                    // consent.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk(application)
                    }
                }
            },
            { formError ->
                // Handle the error.
                val requestConsentError = String.format(
                    "%s: %s",
                    formError.errorCode,
                    formError.message
                )
                Log.w("requestConsentError", requestConsentError)
                // The launch continues even when the consent update fails. The ads SDK starts only
                // if the stored-consent check below allowed it.
                onConsentLoaded()
            }
        )
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Readiness is signalled before the SDK starts, so the remote config fetch begins
            // without waiting for the SDK.
            onConsentLoaded()
            initializeMobileAdsSdk(application)
        }
    }

    /**
     * Initializes the Mobile Ads SDK if the SDK has not already been initialized.
     */
    private fun initializeMobileAdsSdk(application: Application) {
        // For example, if stored consent starts the SDK first, the later form callback finds the
        // flag already true and returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        Log.d("3333333333333", "loadadss")
        // Initialize the Google Mobile Ads SDK.
        initData()

    }

    private fun initData() {
        // The completion callback runs once adapter initialization finishes. Only then are
        // AdsManager ads and the app-open ad requested.
        MobileAds.initialize(this@SplashActivity) { initializationStatus ->
            val statusMap = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                // The map is iterated by its own keys, so each lookup finds a status.
                val status = statusMap[adapterClass]
                Log.d(
                    "8888888888", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d", adapterClass, status!!.description,
                        status.latency
                    )
                )
            }
            AdsManager.loadAds(this@SplashActivity)
            MyApplication.appOpenManager.fetchAd()
        }
    }

    private fun loadDataRemoteConfig() {
        AdsManager.setIsShowSplashAds(mFirebaseRemoteConfig.getBoolean("is_show_splash_ads"))
        // Remote config stores numbers as Long, and toInt keeps only the low 32 bits, so very
        // large values wrap.
        AdsManager.distanceTimeShowSameAds = mFirebaseRemoteConfig.getLong("distance_time_show_same_ads").toInt()
        AdsManager.distanceTimeShowOtherAds = mFirebaseRemoteConfig.getLong("distance_time_show_other_ads").toInt()
        AdsManager.setIsShowBannerAds(mFirebaseRemoteConfig.getBoolean("is_show_banner_ads"))
        AdsManager.setIsShowCollapseAds(mFirebaseRemoteConfig.getBoolean("is_show_collapsible_banner_ads"))
        AdsManager.setIsShowInterAds(mFirebaseRemoteConfig.getBoolean("is_show_inter_ads_from_ver6"))
        AdsManager.setIsShowOpenAds(mFirebaseRemoteConfig.getBoolean("is_show_open_ads"))
        AdsManager.setIsShowNativeLanguageAds(mFirebaseRemoteConfig.getBoolean("is_show_native_language"))
        AdsManager.setIsShowNativeAds(mFirebaseRemoteConfig.getBoolean("is_show_native_ads_from_ver6"))
        AdsManager.setIsShowLoadingAds(mFirebaseRemoteConfig.getBoolean("is_show_loading_ads"))
        AdsManager.setIsShowInterSplashAds(mFirebaseRemoteConfig.getBoolean("is_show_inter_splash_ads"))
        AdsManager.setIsShowOpenSplashAds(mFirebaseRemoteConfig.getBoolean("is_show_open_splash_ads"))
        AdsManager.setIsShowInterByTime(mFirebaseRemoteConfig.getBoolean("is_show_inter_by_time"))
        AdsManager.setIsShowAdsWhenNextTwoScreenIntro(
            mFirebaseRemoteConfig.getBoolean("is_show_inter_when_next_two_screen_intro"))
        AdsManager.setIsShowAdsWhenClickButtonBack(
            mFirebaseRemoteConfig.getBoolean("is_show_ads_when_click_button_back"))
        AdsManager.setNumberOfClickButton(mFirebaseRemoteConfig.getLong("number_of_click_on_button").toInt())
        // These are process-wide fields written once per launch; screens that read them before
        // this point see their prior values.
        Constants.MAX_TIME_AT_SPLASH = mFirebaseRemoteConfig.getLong("max_time_at_splash")
        Constants.CURRENT_VERSION_CODE = mFirebaseRemoteConfig.getLong("current_version")
        Constants.MINIMUM_VERSION_CODE = mFirebaseRemoteConfig.getLong("minimum_version")
        Constants.RATING_EXIT_TIMES = mFirebaseRemoteConfig.getLong("show_rating_when_exit_app_times")
        AdsManager.setNumberOfSounds(mFirebaseRemoteConfig.getLong("number_of_sounds").toInt())
        AdsManager.setMAdsPositionAtHome(mFirebaseRemoteConfig.getLong("ads_position_at_home").toInt())
        AdsManager.setIsShowPermissionScreenAfterLanguage(
            mFirebaseRemoteConfig.getBoolean("is_show_permission_screen_after_language"))
        AdsManager.setIsWhiteToolbarColor(mFirebaseRemoteConfig.getBoolean("is_white_toolbar_color"))
        AdsManager.setIsShowHighlightSound(mFirebaseRemoteConfig.getBoolean("is_show_highlight_sound"))
        Constants.IS_START_FOREGROUND_SERVICE = mFirebaseRemoteConfig.getBoolean("is_start_foreground_service")
        // The privacy link comes only from remote config or its defaults.
        Constants.LINK_PRIVACY = mFirebaseRemoteConfig.getString("privacy_policy_link")
        AdsManager.setRuleInter(mFirebaseRemoteConfig.getLong("rule_inter").toInt())


    }

    fun showAds() {
        // The splash ad is shown one second later on the main thread. The posted runnable keeps a
        // reference to this activity until it runs.
        Handler(Looper.getMainLooper()).postDelayed({
            AdsManager.showSplashAds(this, this)
        }, 1000)
    }

    /**
     * Nothing happens while an ad is still loading; the splash waits for onAdDismissed.
     */
    override fun onWaitAds() {
    }

    private fun gotoNextScreen() {
        startActivity(Intent(this, LanguageActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK removes this activity and any others in the task, so Back
            // from the language screen does not return to the splash.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    /**
     * This is the only route onward from the splash in this class, so the next screen opens only
     * if AdsManager calls back here.
     */
    override fun onAdDismissed() {
        gotoNextScreen()
    }
}
