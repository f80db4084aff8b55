/*
 * Shared helpers for a clap-to-find-phone app, grouped in one singleton. Boolean, string and int
 * flags for rating, language and a flag value are kept in one private preferences file. Banner and
 * native ads are loaded through the Google Mobile Ads SDK, and every paid event is forwarded as
 * revenue to Adjust. A process-wide ON_STOP observer sets onShow, and a later
 * showWelcomeBackScreen call uses that flag to decide whether to open WelcomeBackActivity.
 */
package com.cyrivia.findphonebyclap.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.cyrivia.findphonebyclap.MyApplication
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.NativeTemplateStyle
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.ads.welcomeback.WelcomeBackActivity
import java.util.Locale

object Utils {

    /**
     * Scans the services the ActivityManager reports and matches on fully qualified class name,
     * returning true at the first match and false if none matches.
     */
    fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for the whole list, so the check is not cut off after a fixed number
        // of services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun setIsRating(context: Context) {
        // All flags in this object share the Constants.APP_NAME preferences file, so key names must
        // stay distinct.
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(Constants.KEY_IS_RATING, true)
        editor.apply()
    }

    fun goToCHPlay(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    fun isRating(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(Constants.KEY_IS_RATING, false)
    }

    /**
     * The SDK reports revenue in micros, so it is divided by one million. For example, 2500000
     * micros becomes 2.5 in the given currency.
     */
    fun setTrackRevenueByAdjust(revenue: Long, currency: String) {
        val adRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB)
        adRevenue.setRevenue((revenue / 1000000f).toDouble(), currency)
        Adjust.trackAdRevenue(adRevenue)
    }

    /**
     * The ad unit ID comes from the string resource idAds. The template keeps its current
     * visibility until loading succeeds or fails.
     */
    fun loadNativeAds(
        context: Context,
        template: TemplateView,
        idAds: Int
    ) {
        if (!AdsManager.getIsShowNativeAds()) {
            template.visibility = View.GONE
            return
        }
        val builder = AdLoader.Builder(context, context.getString(idAds))
            .forNativeAd { nativeAd: NativeAd ->
                mNativeAd = nativeAd
                val styles =
                    NativeTemplateStyle.Builder()
                        .build()
                template.setStyles(styles)
                template.visibility = View.VISIBLE
                template.setNativeAd(nativeAd)

                nativeAd.setOnPaidEventListener { value ->
                    val valueMicros = value.valueMicros
                    val currencyCode = value.currencyCode
                    setTrackRevenueByAdjust(valueMicros, currencyCode)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mNativeAd = null
                    template.visibility = View.GONE
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .build()
            )
        builder.build().loadAd(AdRequest.Builder().build())
    }

    /**
     * The view is hidden when banners are switched off or loading fails, and shown only once an ad
     * has loaded.
     */
    fun loadBannerAds(mAdView: AdView) {
        if (!AdsManager.getIsShowBannerAds()) {
            mAdView.visibility = View.GONE
            return
        }
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.setOnPaidEventListener { value ->
            val valueMicros = value.valueMicros
            val currencyCode = value.currencyCode
            setTrackRevenueByAdjust(valueMicros, currencyCode)
        }
        mAdView.adListener = object : AdListener() {

            override fun onAdClicked() {

            }

            override fun onAdClosed() {

            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdView.visibility = View.GONE
            }

            override fun onAdOpened() {

            }

            override fun onAdLoaded() {
                mAdView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * If collapsible banners are switched off, this falls back to the plain banner path, with its
     * listeners and revenue tracking.
     */
    fun loadCollapseBannerAds(mAdView: AdView) {

        if (!AdsManager.getIsShowCollapseAds()) {
            loadBannerAds(mAdView)
            return
        }

        val extras = Bundle()
        // This extra is passed to the AdMob adapter to request a banner that collapses toward the
        // bottom.
        extras.putString("collapsible", "bottom")
        val adRequest: AdRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        mAdView.loadAd(adRequest)
        mAdView.setOnPaidEventListener { value ->
            val valueMicros = value.valueMicros
            val currencyCode = value.currencyCode
            setTrackRevenueByAdjust(valueMicros, currencyCode)
        }
        mAdView.adListener = object : AdListener() {

            override fun onAdClicked() {
                Log.d("4444", "onAdClicked")
            }

            override fun onAdClosed() {
                Log.d("4444", "onAdClosed")
                // After the expanded overlay closes, the view size is set back to the standard
                // banner size.
                mAdView.setAdSize(AdSize.BANNER)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdView.visibility = View.GONE
            }

            override fun onAdOpened() {
                Log.d("4444", "onAdOpened")
            }

            override fun onAdLoaded() {
                mAdView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Set to true by the ON_STOP observer when another app is in front. showWelcomeBackScreen
     * reads it and clears it.
     */
    var onShow:Boolean = false

    /** The ON_STOP observer below is added once for the whole process. */
    private var isWelcomeBackObserverAdded = false

    /**
     * Holds the last native ad delivered to loadNativeAds, or null after a failed load.
     */
    var mNativeAd: NativeAd? = null

    fun isLanguageSet(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(Constants.IS_SET_LANG, false)
    }

    fun markLanguageSet(context: Context) {
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(Constants.IS_SET_LANG, true)
        editor.apply()
    }


    fun getLanguageCode(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        // A missing key gives "en".
        return sharedPreferences.getString(Constants.KEY_LANG, "en").toString()
    }

    fun setLanguageCode(lang: String, context: Context) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(Constants.KEY_LANG, lang)
        editor.apply()
    }

    /**
     * Stores an int under KEY_FLAG in the shared preferences file.
     */
    fun setCurrentFlag(flag: Int, context: Context) {
        val sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(Constants.KEY_FLAG, flag)
        editor.apply()
    }

    /**
     * Sets the JVM default locale and pushes it into this context's resources, so strings resolved
     * from them after the call follow the stored language.
     */
    fun setLanguageForApp(context: Context) {
        var locale: Locale?
        val strLang: String = getLanguageCode(context)
        // The stored value "not-set" keeps the device locale, while a missing key falls back to
        // "en" in getLanguageCode.
        locale = if (strLang == "not-set") Locale.getDefault() else Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        context.resources.updateConfiguration(
            config,
            context.resources.displayMetrics)
    }

    /**
     * Call this from each activity on resume. It acts on a pending return from the background and
     * also makes sure the background observer is registered.
     */
    fun showWelcomeBackScreen(activity: Activity) {
        Log.d("1111111","dsdsdsds  "+AdsManager.getIsShowOpenAds()+"   "+AdsManager.getIsReadyShowOpenAds())
        Log.d("32323232","onShow    "+onShow+ " enoughTime:  "+isShowOpenAds() +" isAdAvailable:    "+MyApplication.appOpenManager.isAdAvailable())
        if(onShow){
            // If either open-ad flag is off, the method returns here. onShow stays set and the
            // observer setup below is skipped on this call.
            if(!AdsManager.getIsReadyShowOpenAds() || !AdsManager.getIsShowOpenAds()){
                return
            }
            else if(isShowOpenAds() && MyApplication.appOpenManager.isAdAvailable()){
                onShow=false
                activity.startActivity(Intent(activity, WelcomeBackActivity::class.java))

            }else if(!MyApplication.appOpenManager.isAdAvailable()){
                // With no ad loaded, a fetch is started, and this return does not show the screen.
                MyApplication.appOpenManager.fetchAd()
            }
            // The flag is cleared in every branch that gets this far, so a return without an ad
            // must wait for the next trip to the background.
            onShow=false
        }

        // Mark the welcome-back screen as due when the app goes to the background. The observer
        // holds the application context, not this activity.
        if (isWelcomeBackObserverAdded) return
        isWelcomeBackObserverAdded = true
        val context = activity.applicationContext
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // ON_STOP also fires when the app's own activities are all stopped. The flag is
                // set only when the most recent foreground package is not this app, or when none
                // was found.
                if (getLauncherTopApp(context) != context.packageName) {
                    onShow=true
                    Log.d("5444444555", event.toString()+"    "+getLauncherTopApp(context))
                }
            }
        })

    }



    @SuppressLint("InlineApi")
    private fun getLauncherTopApp(context: Context): String {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On releases before Lollipop, the top activity of the first running task gives the
            // answer.
            val runningTaskInfos = activityManager.getRunningTasks(1)
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                val taskInfo = runningTaskInfos[0]
                val componentName = taskInfo.topActivity!!
                return componentName.packageName
            }
        } else {
            // Usage events from the last 10 seconds (10000 ms) are scanned. Each
            // MOVE_TO_FOREGROUND event overwrites packageName, so the latest one wins.
            val endTime = System.currentTimeMillis()
            //开始时间
            val beginTime = endTime - 1000 * 10
            var packageName = ""
            val event: UsageEvents.Event = UsageEvents.Event()
            // Without usage-access permission, this query can return no events, which leads to the
            // empty result.
            val usageEvents = usageStatsManager.queryEvents(beginTime, endTime)
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    packageName = event.packageName
                }
            }
            if (!TextUtils.isEmpty(packageName)) return packageName
        }
        return ""
    }

    /**
     * Current time is taken in epoch seconds, so the stored last-show time and the interval must
     * also be in seconds. For example, with lastTime 1000 and a distance of 30, the result is true
     * from time 1030 on.
     */
    private fun isShowOpenAds(): Boolean {
        //distance time
        val curTime = System.currentTimeMillis() / 1000
        val lastTime: Long = AdsManager.getLastTimeShowAds()
        val distanceTime = AdsManager.getDistanceTimeShowAds(false)
        return curTime - lastTime >= distanceTime
    }

    /**
     * Returns true if the mobile or Wi-Fi network info reports CONNECTED. A network type with no
     * info counts as not connected.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED
                || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state
                == NetworkInfo.State.CONNECTED)
    }

    /**
     * msg is a string resource ID. The dialog cannot be dismissed by back or by touching outside,
     * so the caller must dismiss it.
     */
    fun onCreateProgressDialog(context: Context, msg: Int): Dialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setMessage(context.getString(msg))
        return progressDialog
    }
}
