/*
 * Lets the user pick one of the duration values 5, 10, 15, 30 or 90, or Constants.NEVER. On
 * opening, the radio button matching Settings.duration is checked. The set button writes the
 * choice back. Both the back and set buttons may show an ad through AdsManager. onAdDismissed then
 * finishes the screen, and mIsSaved decides whether the success notice appears.
 */
package com.cyrivia.findphonebyclap.screen.sound

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.extension.showNotice
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Settings

class SettingSoundActivity : BaseActivity(), AdsListener {
    /** Set once the chosen duration is saved, so only that exit reports success. */
    private var mIsSaved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_sound)
        initView()
        handleEvents()
    }


    private fun initView() {
        // Any value other than 5, 10, 15, 30 or 90, including the stored Constants.NEVER, selects
        // rbNever.
        when (Settings.duration) {
            5 -> findViewById<RadioButton>(R.id.rb5s).isChecked = true
            10 -> findViewById<RadioButton>(R.id.rb10s).isChecked = true
            15 -> findViewById<RadioButton>(R.id.rb15s).isChecked = true
            30 -> findViewById<RadioButton>(R.id.rb30s).isChecked = true
            90 -> findViewById<RadioButton>(R.id.rb90s).isChecked = true
            else -> findViewById<RadioButton>(R.id.rbNever).isChecked = true
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Back saves nothing; if an ad is shown, mIsSaved is still false when onAdDismissed
            // runs, so no notice appears.
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }
        // The radio buttons are tested in order and the first checked one wins; for example, with
        // rb30s checked, 30 is stored.
        findViewById<ImageView>(R.id.btnSetDuration).setOnClickListener {
            // Constants.NEVER is stored when no fixed duration is chosen (rbNever)
            Settings.duration = if (findViewById<RadioButton>(R.id.rb5s).isChecked) 5
            else if (findViewById<RadioButton>(R.id.rb10s).isChecked) 10
            else if (findViewById<RadioButton>(R.id.rb15s).isChecked) 15
            else if (findViewById<RadioButton>(R.id.rb30s).isChecked) 30
            else if (findViewById<RadioButton>(R.id.rb90s).isChecked) 90
            else Constants.NEVER
            // Must be set before showAds, because onAdDismissed reads it to decide on the notice.
            mIsSaved = true
            // Saving uses the same back-button ad rule from AdsManager, so whether an ad follows
            // the save depends on that flag.
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                AdsManager.showAds(this, this)

            } else {
                // With no ad, the notice and finish happen here directly, and onAdDismissed is not
                // involved.
                showNotice(this, R.string.txt_successfully)
                finish()
            }
        }
    }

    /**
     * The back and set buttons both route here; the notice follows only the set button.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        if (mIsSaved) showNotice(this, R.string.txt_successfully)
        finish()
    }

    override fun onWaitAds() {
        // The overlay stays visible until onAdDismissed hides it.
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
