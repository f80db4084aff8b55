/*
 * Runs a three-page intro pager and then moves on to the permission or home screen. The next
 * button moves through the pages and may show an ad after the first step and on the last page,
 * passing this activity as the ad listener. The mIsNextScreen flag tells onAdDismissed whether
 * that ad ended the intro, so it must be set before each showAds call. A page listener swaps the
 * button text on the last page.
 */
package com.cyrivia.findphonebyclap.screen.intro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.adapter.ViewPagerAdapter
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.data.model.Intro
import com.cyrivia.findphonebyclap.extension.changeStatusBarColor
import com.cyrivia.findphonebyclap.extension.isAllPermissionGranted
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.screen.permission.PermissionActivity
import com.cyrivia.findphonebyclap.utils.Utils
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class IntroActivity : BaseActivity(), AdsListener {
    /**
     * True only for the ad shown from the last page; false for the mid-intro ad, so dismissing
     * that ad just hides the overlay and stays on the pager.
     */
    private var mIsNextScreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLanguageForApp(this)
        setContentView(R.layout.activity_intro)
        changeStatusBarColor(this, R.color.color_primary)
        Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.clap_native_intro_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        val listData: ArrayList<Intro> = ArrayList()
        listData.add(Intro(R.drawable.img_intro_1, R.string.txt_intro_1_title))
        listData.add(Intro(R.drawable.img_intro_2, R.string.txt_intro_2_title))
        listData.add(Intro(R.drawable.img_intro_3, R.string.txt_intro_3_title))

        val adapter = ViewPagerAdapter(this, listData)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        findViewById<DotsIndicator>(R.id.dotIndicator).attachTo(viewPager)
    }

    private fun handleEvents() {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val btnNext = findViewById<TextView>(R.id.btnNext)
        btnNext.setOnClickListener{
            // Index 2 is the last of the three pages built in initView. Adding pages means raising
            // this bound and the checks at 109 and 125.
            if (viewPager.currentItem < 2) {
                viewPager.setCurrentItem(viewPager.currentItem + 1)

                // Show an ad when moving to the second intro page, if enabled
                if (viewPager.currentItem == 1 && AdsManager.isShowAdsWhenNextTwoScreenIntro) {
                    mIsNextScreen = false
                    AdsManager.showAds(this, this)
                }
            } else {
                // On the last page the button finishes the intro, but only after the ad is
                // dismissed.
                mIsNextScreen = true
                AdsManager.showAds(this, this)
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // ViewPager reports the leftmost visible page here. So during a swipe from page 1
                // to 2 the position stays 1, and the text changes only once page 2 is reached.
                if (position == 2) {
                    btnNext.setText(R.string.txt_get_started)
                } else {
                    btnNext.setText(R.string.txt_next)
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE

        if (mIsNextScreen) {
            // Routes to PermissionActivity until every permission is granted, otherwise straight
            // to HomeActivity. The intro is then finished so back does not return to it.
            val intent: Intent = if (!isAllPermissionGranted()) {
                Intent(this, PermissionActivity::class.java)
            } else {
                Intent(this, HomeActivity::class.java)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
