/*
 * Holds app-wide singletons. onCreate stores the Application instance, starts detection, builds
 * the shared AppOpenManager, and starts the Adjust SDK in the production environment with verbose
 * logging and preinstall tracking. A lifecycle callback registered afterwards forwards every
 * activity resume and pause to Adjust, so session tracking follows whichever screen is in front.
 * The companion also offers two permission checks that take any Context.
 */
package com.cyrivia.findphonebyclap

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.cyrivia.findphonebyclap.ads.AppOpenManager
import com.cyrivia.findphonebyclap.service.DetectionService

class MyApplication : Application() {
    companion object {
        var myApplication: MyApplication? = null
        val context: MyApplication
            get() {
                if (myApplication == null) {
                    return MyApplication()
                }
                return myApplication!!
            }
        /**
         * Assigned in onCreate, which Android runs before any activity starts, so screens such as
         * WelcomeBackActivity can read it; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appOpenManager: AppOpenManager

        /**
         * Checks the usage-stats app op for this process's uid and package. Only MODE_ALLOWED
         * returns true, so default, ignored and errored modes all count as not granted.
         */
        fun isRequestUsageStatsPermission(context: Context): Boolean {
            val appOps = context.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )

            return mode == AppOpsManager.MODE_ALLOWED
        }

        fun isStoragePermissionGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }


    override fun onCreate() {
        super.onCreate()
        myApplication = this
        DetectionService.startDetection(this)

        appOpenManager = AppOpenManager(this)



        /* Create an AdjustConfig instance for starting the SDK. */
        val adjustConfig = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        adjustConfig.setLogLevel(LogLevel.VERBOSE) // enable all logging

        adjustConfig.setPreinstallTrackingEnabled(true)

        Adjust.onCreate(adjustConfig)
        // Registered once here, so the callback covers every activity the app opens from then on.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

    }

    /**
     * Only resume and pause are forwarded; the other callbacks are left empty.
     */
    inner class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }
}
