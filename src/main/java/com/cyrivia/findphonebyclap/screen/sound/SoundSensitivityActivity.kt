/*
 * Lets the user choose a sensitivity of 20, 30, 40 or 50, kept in Settings.sensitivity. The
 * matching radio button is checked on opening, and the set button saves the selection. Both exits
 * may pass through an AdsManager ad. onAdDismissed hides the loading overlay and finishes, and
 * mIsSaved adds the success notice only after a save.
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
import com.cyrivia.findphonebyclap.utils.Settings

class SoundSensitivityActivity : BaseActivity(), AdsListener {
    /** Set once the chosen sensitivity is saved, so only that exit reports success. */
    private var mIsSaved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound_sensitivity)
        initView()
        handleEvents()
    }

    private fun initView() {
        // A stored value other than these four leaves every radio button unchecked.
        when (Settings.sensitivity) {
            20 -> findViewById<RadioButton>(R.id.rb20x).isChecked = true
            30 -> findViewById<RadioButton>(R.id.rb30x).isChecked = true
            40 -> findViewById<RadioButton>(R.id.rb40x).isChecked = true
            50 -> findViewById<RadioButton>(R.id.rb50x).isChecked = true
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                // No save happens on this path, so mIsSaved stays false and onAdDismissed finishes
                // without a notice.
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }
        findViewById<ImageView>(R.id.btnSetSensitivity).setOnClickListener {
            // Anything other than the first three choices is saved as 50, including the case where
            // no button is checked.
            Settings.sensitivity = if (findViewById<RadioButton>(R.id.rb20x).isChecked) 20
            else if (findViewById<RadioButton>(R.id.rb30x).isChecked) 30
            else if (findViewById<RadioButton>(R.id.rb40x).isChecked) 40
            else 50
            // Set before showAds so that onAdDismissed shows the notice.
            mIsSaved = true
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                AdsManager.showAds(this, this)

            } else {
                // Without an ad, the notice is shown here and the screen closes directly.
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
