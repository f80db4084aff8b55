/*
 * Shown when the user comes back to the app. It registers with the shared AppOpenManager, then
 * after a one-second delay asks it to show an app-open ad if one is ready. The screen closes on
 * dismissAds, and onDestroy cancels the pending request and unregisters.
 */
package com.cyrivia.findphonebyclap.ads.welcomeback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.findphonebyclap.MyApplication
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AppOpenManager

class WelcomeBackActivity : AppCompatActivity(), AppOpenManager.OpenAdsListener {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_back)
        MyApplication.appOpenManager.setOpenAdsListener(this)
        handler.postDelayed({
            MyApplication.appOpenManager.showAdIfAvailable()
        }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide manager and the delayed show no longer point at this closed screen.
        handler.removeCallbacksAndMessages(null)
        MyApplication.appOpenManager.setOpenAdsListener(null)
    }

    /**
     * Finishing here ends the welcome-back screen once the ad flow reports it is done.
     */
    override fun dismissAds() {
        finish()
    }
}
