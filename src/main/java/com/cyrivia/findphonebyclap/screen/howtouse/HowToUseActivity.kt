/*
 * Shows the how-to-use screen with a native ad and two ways to close it. Back may first go through
 * AdsManager.showAds with this activity as listener, so onWaitAds shows the loading overlay and
 * onAdDismissed hides it and finishes.
 */
package com.cyrivia.findphonebyclap.screen.howtouse

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.utils.Utils

class HowToUseActivity : BaseActivity(), AdsListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use)
        Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.clap_native_home_id)
        initView()
        handleEvents()
    }

    private fun initView() {

    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // With the flag off, back finishes at once; with it on, finishing is left to
            // onAdDismissed.
            if (AdsManager.isShowAdsWhenClickButtonBack) {
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }

        // Start closes directly and never checks the ad flag.
        findViewById<TextView>(R.id.btnStartToUse).setOnClickListener {
            finish()
        }
    }

    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        finish()
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }

}
