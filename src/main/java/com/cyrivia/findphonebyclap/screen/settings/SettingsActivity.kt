/*
 * Shows the settings menu with a collapsible banner ad. Each row opens another screen, an external
 * privacy link, a share chooser or a rating dialog. Moving to another screen goes through
 * AdsManager.showAds: the target intent, or a back flag, is kept in fields. onWaitAds shows a
 * loading overlay while the ad is pending. onAdDismissed hides the overlay, then either finishes
 * the activity or starts the stored intent.
 */
package com.cyrivia.findphonebyclap.screen.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.extension.changeStatusBarColor
import com.cyrivia.findphonebyclap.extension.showRatingDialog
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.screen.flash.FlashlightActivity
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.screen.sound.SettingSoundActivity
import com.cyrivia.findphonebyclap.screen.sound.SoundSensitivityActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils

class SettingsActivity : BaseActivity(), AdsListener{
    /**
     * Set only by the back button, it makes onAdDismissed finish the screen instead of starting
     * mIntent; nothing here clears it again.
     */
    private var mIsBackScreen: Boolean = false

    /**
     * Holds the destination while the ad runs; showAds sets it and onAdDismissed reads it, so it
     * must be assigned before AdsManager.showAds is called.
     */
    private var mIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        changeStatusBarColor(this, this, R.color.color_toolbar)
        val adView: AdView = findViewById(R.id.adView)
        Utils.loadCollapseBannerAds(adView)
        initView()
        handleEvents()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Back shows an ad only when AdsManager allows ads on back presses; otherwise the
            // screen closes at once, without going through onAdDismissed.
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                mIsBackScreen = true
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }
        // Unlike Back, these rows always take the ad path, so the target screen opens only from
        // onAdDismissed.
        findViewById<RelativeLayout>(R.id.btnFlash).setOnClickListener {
            showAds(Intent(this, FlashlightActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.btnSoundSensibility).setOnClickListener {
            showAds(Intent(this, SoundSensitivityActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.btnSettingSound).setOnClickListener {
            showAds(Intent(this, SettingSoundActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.btnPolicy).setOnClickListener {
            gotoPolicyLink()
        }
        findViewById<RelativeLayout>(R.id.btnRating).setOnClickListener {
            showRatingDialog(this)
        }
        findViewById<RelativeLayout>(R.id.btnLanguage).setOnClickListener {
            val intent = Intent(this, LanguageActivity::class.java)
            // Passes Constants.FROM_HOME as true for LanguageActivity to read.
            intent.putExtra(Constants.FROM_HOME, true)
            showAds(intent)
        }
        findViewById<RelativeLayout>(R.id.btnShare).setOnClickListener {
            shareApp()
        }
    }
    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The store link is built from this app's own package name, so it matches whatever
        // application id is installed.
        val sAux = "https://play.google.com/store/apps/details?id=${this.packageName}"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "App link")
        shareIntent.putExtra(Intent.EXTRA_TEXT, sAux)
        // The chooser offers every app that accepts a plain-text send.
        startActivity(Intent.createChooser(shareIntent, "Share App Link Via :"))
    }

    private fun gotoPolicyLink() {
        try {
            val uri = Uri.parse(Constants.LINK_PRIVACY)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun showAds(intent: Intent) {
        // Stored first because the intent is started later, from onAdDismissed, not here.
        mIntent = intent
        AdsManager.showAds(this, this)
    }

    override fun onAdDismissed() {
        // Hides the overlay that onWaitAds made visible, before leaving or navigating.
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        if (mIsBackScreen) {
            finish()
        } else {
            startActivity(mIntent)
        }
    }


    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
    private fun initView() {

    }
}
