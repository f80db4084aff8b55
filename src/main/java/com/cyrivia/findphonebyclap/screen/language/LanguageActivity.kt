/*
 * Lets the user pick the app language from a fixed list, then saves the choice and moves on after
 * an ad. onCreate loads the native ad, builds the list and adapter, styles the toolbar, and wires
 * the tick button. initData must run before handleEvents because the tick handler reads mLanguages
 * and mPosCheck. mPosCheck holds the selected row; the adapter reports clicks back through
 * onItemLanguageClick. After the tick saves the choice, onAdDismissed opens HomeActivity or
 * IntroActivity depending on the launching intent.
 */
package com.cyrivia.findphonebyclap.screen.language

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.extension.changeStatusBarColor
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.screen.intro.IntroActivity
import com.cyrivia.findphonebyclap.screen.language.adapter.LanguageAdapter
import com.cyrivia.findphonebyclap.screen.language.model.Country
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils

class LanguageActivity : BaseActivity(), LanguageAdapter.OnItemLanguageListener,
    AdsListener {
    /**
     * Index into mLanguages of the selected row. It starts at the saved language's index and
     * changes on every row click.
     */
    var mPosCheck = 0
    private lateinit var mItemLanguageAdapter: LanguageAdapter
    private lateinit var mLanguages: ArrayList<Country>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        loadAds()
        initData()
        initView()
        handleEvents()
    }

    private fun initView() {
        val txtTitle = findViewById<TextView>(R.id.txtTitle)
        val txtTitle1 = findViewById<TextView>(R.id.txtTitle1)
        // The flag picks one of two title views. The non-white variant also tints the status bar,
        // header background and tick icon.
        if (AdsManager.isWhiteToolbarColor) {
            txtTitle.visibility = View.VISIBLE
            txtTitle1.visibility = View.GONE
        } else {
            txtTitle.visibility = View.GONE
            txtTitle1.visibility = View.VISIBLE
            changeStatusBarColor(this, R.color.color_primary_language)
            findViewById<RelativeLayout>(R.id.relativeLayout9).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_primary_language
                )
            )
            findViewById<ImageView>(R.id.btnTickLanguage).setColorFilter(ContextCompat.getColor(this, R.color.white))
        }
    }

    private fun loadAds() {
        val myTemplate = findViewById<TemplateView>(R.id.myTemplate)
        // The template layout is switched before loadNativeAds runs, and only in the non-white
        // toolbar variant.
        if (!AdsManager.isWhiteToolbarColor) {
            myTemplate.setTemplateType(R.layout.gnt_small_template_view_language_new)
        }
        Utils.loadNativeAds(this, myTemplate, R.string.clap_native_language_id)
    }

    /**
     * Only the index is stored; nothing is saved until the tick is pressed. The whole list is
     * refreshed because the old and new selected rows both change.
     */
    override fun onItemLanguageClick(position: Int) {
        Log.d("111222222", "$position   $mPosCheck")
        mPosCheck = position
        mItemLanguageAdapter.notifyDataSetChanged()
    }

    /**
     * Builds seven entries with English first. Each locale code is used both to match the system
     * locale and to find the saved language.
     */
    private fun initData() {
        mLanguages = ArrayList()
        mLanguages.add(
            Country(
                R.drawable.ic_flag_english,
                getString(R.string.english),
                "en"
            )
        )
        mLanguages.add(
            Country(
                R.drawable.ic_flag_spain,
                getString(R.string.spain),
                "es"
            )
        )

        mLanguages.add(
            Country(
                R.drawable.ic_flag_india,
                getString(R.string.india),
                "hi"
            )
        )
        mLanguages.add(
            Country(
                R.drawable.ic_flag_vietnam,
                getString(R.string.vietnamese),
                "vi"
            )
        )
        mLanguages.add(
            Country(
                R.drawable.ic_flag_germany,
                getString(R.string.german),
                "de"
            )
        )
        mLanguages.add(
            Country(
                R.drawable.ic_flag_portugal,
                getString(R.string.portugal),
                "pt"
            )
        )
        mLanguages.add(
            Country(
                R.drawable.ic_flag_uae,
                getString(R.string.uae),
                "ar"
            )
        )

        // Move the language matching the system locale to the third position
        val findLanguage = mLanguages.firstOrNull { lang ->
            Resources.getSystem().configuration.locale.toString().contains(lang.locale)
        }

        // English is never moved and stays at index 0. For example, with system locale "es_ES",
        // Spanish is removed from index 1, the list becomes en, hi, vi, …, and Spanish is
        // reinserted at 2, giving en, hi, es, vi, de, pt, ar.
        findLanguage?.let { language ->
            Log.d("113333", language.locale)
            if (language.locale != "en") {
                mLanguages.remove(language)
                mLanguages.add(2, language)
            }
        }

        // Runs after the reorder so the index matches the final list order. indexOfFirst returns
        // -1 when the saved code matches no entry.
        mPosCheck = mLanguages.indexOfFirst { it.locale == Utils.getLanguageCode(applicationContext) }
        Log.d("23333333", mPosCheck.toString())

        mItemLanguageAdapter = LanguageAdapter(this, mLanguages, this)
        findViewById<RecyclerView>(R.id.rvLanguage).apply {
            adapter = mItemLanguageAdapter
        }
    }

    private fun handleEvents() {
        // Saves the flag icon, the "language set" mark and the locale code, all from the same
        // selected entry, before the ad is requested. Navigation waits for onAdDismissed.
        findViewById<ImageView>(R.id.btnTickLanguage).setOnClickListener {
            val flag = mLanguages[mPosCheck].icon
            Utils.setCurrentFlag(flag, this)
            Utils.markLanguageSet(this)
            Utils.setLanguageCode(mLanguages[mPosCheck].locale, this)
            AdsManager.showAds(this, this)
        }
    }

    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        // Without the FROM_HOME extra the default is false, so a first-run launch continues to
        // IntroActivity and a launch from home returns to HomeActivity.
        startActivity(
            if (intent.getBooleanExtra(Constants.FROM_HOME, false)) {
                Intent(this, HomeActivity::class.java)
            } else {
                Intent(this, IntroActivity::class.java)
            }
        )
        finish()
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
