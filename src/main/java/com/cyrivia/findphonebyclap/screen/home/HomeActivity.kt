/*
 * Runs the home screen, where the user switches clap detection on and off and picks an alert sound
 * from a grid. Views are filled from the shared Settings flags and the sound list kept through
 * getAnimalDao, and they are refreshed in onCreate and again in onResume. Taps that open another
 * screen go through showAds, which saves the target in mIntent. The screen is launched from
 * onAdDismissed through a result launcher, and an OK result switches detection on. The activate
 * button and the highlight dialog both change Settings.isActive and call DetectionService to start
 * or stop.
 */
package com.cyrivia.findphonebyclap.screen.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.adapter.AnimalAdapter
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.data.model.Animal
import com.cyrivia.findphonebyclap.extension.getAnimalDao
import com.cyrivia.findphonebyclap.extension.isNotificationPermissionGranted
import com.cyrivia.findphonebyclap.extension.isRecordAudioPermissionGranted
import com.cyrivia.findphonebyclap.extension.onCreateDialog
import com.cyrivia.findphonebyclap.extension.onCreateDialogFull
import com.cyrivia.findphonebyclap.extension.requestNotificationPermission
import com.cyrivia.findphonebyclap.extension.showNotice
import com.cyrivia.findphonebyclap.extension.showRatingDialog
import com.cyrivia.findphonebyclap.interfaces.OnItemClickListener
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.screen.howtouse.HowToUseActivity
import com.cyrivia.findphonebyclap.screen.permission.GuidePermissionActivity
import com.cyrivia.findphonebyclap.screen.permission.PermissionActivity
import com.cyrivia.findphonebyclap.screen.play.CustomSoundActivity
import com.cyrivia.findphonebyclap.screen.play.PlaySoundActivity
import com.cyrivia.findphonebyclap.screen.settings.SettingsActivity
import com.cyrivia.findphonebyclap.service.DetectionService
import com.cyrivia.findphonebyclap.service.SoundService
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Settings
import com.cyrivia.findphonebyclap.utils.Utils

class HomeActivity : BaseActivity(), AdsListener, OnItemClickListener {
    /**
     * Time of the last back press, from System.nanoTime, used by onBackPressed to spot a second
     * press.
     */
    private var mExitTime: Long = 0
    /**
     * Grid contents: the stored sounds followed by one custom-sound tile; onItemClick reads it by
     * adapter position.
     */
    private lateinit var mAnimals: ArrayList<Animal>
    /**
     * Screen waiting for an ad to finish, set by showAds and launched by onAdDismissed.
     */
    private var mIntent: Intent? = null

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Checks the overlay permission every 100 ms until it is granted, then sets Utils.onShow to
     * false and starts HomeActivity again. Below API 23 (M) it does nothing and does not post
     * itself again.
     */
    private val checkOverlaySetting = object : Runnable {
        override fun run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.provider.Settings.canDrawOverlays(this@HomeActivity)) {
                    Utils.onShow = false
                    val intent = Intent(this@HomeActivity, HomeActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else {
                    mHandler.postDelayed(this, 100)
                }
            }
        }
    }

    /**
     * Every screen opened through showAds is launched here. When it returns RESULT_OK, detection
     * is switched on unless it is already active.
     */
    private val startActivityForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (!Settings.isActive)
                    setActive()
            }
        }

    /**
     * Ads load before initData, so the native ad view is filled no matter what the data step
     * finds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        val myTemplate = findViewById<TemplateView>(R.id.myTemplate)
        Utils.loadNativeAds(this, myTemplate, R.string.clap_native_home_id)

        initData()
        initView()
        handleEvents()
    }

    /**
     * The ACTIVE extra defaults to true, so detection is stopped only when a caller passes false
     * explicitly.
     */
    private fun initData() {
        if (!intent.getBooleanExtra(Constants.ACTIVE, true)) {
            Settings.isActive = false
            DetectionService.stopDetection(this)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).isSelected = true

        mAnimals = ArrayList()

        loadData()

        // Detection must not stay on without both permissions, so the stored flag is cleared and
        // the service stopped before the views read Settings.isActive.
        if (!isRecordAudioPermissionGranted(this) || !isNotificationPermissionGranted(this)) {
            Settings.isActive = false
            DetectionService.stopDetection(this)
        }


        findViewById<LottieAnimationView>(R.id.lottieViewClick).visibility =
            if (Settings.isActive) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivSound).visibility =
            if (Settings.isActive) View.GONE else View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottieView).visibility =
            if (Settings.isActive) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvTapTo).text =
            if (Settings.isActive) getString(R.string.txt_tap_to_deactive) else getString(R.string.txt_tap_to_active)

        if (Settings.isActive) {
            findViewById<ImageView>(R.id.ivBackgroundClap).setImageResource(R.drawable.image_background_clap_on)
        } else {
            findViewById<ImageView>(R.id.ivBackgroundClap).setImageResource(R.drawable.image_background_clap_off)
        }

        // The highlight dialog appears at most once: the flag is set before showing, so later
        // launches skip it.
        if (!Settings.isHighlightSound && AdsManager.getIsShowHighlightSound()) {
            Settings.isHighlightSound = true
            showHighlightSoundDialog()
        }

    }

    /**
     * Exits only on a second press within 2e9 ns (two seconds). A press at 5.0 s followed by one
     * at 6.5 s closes every activity in the task, while a second press at 7.5 s just restarts the
     * window and shows the notice again.
     */
    override fun onBackPressed() {
        val nanoTime = System.nanoTime()
        if (nanoTime - mExitTime < 2e9) {
            finishAffinity()
        } else {
            mExitTime = nanoTime
            showNotice(this, getString(R.string.txt_press_again_to_exit))
        }
    }

    /**
     * Used when the highlight dialog or a returned screen turns detection on. It sets the same
     * views the activate button sets, then starts DetectionService.
     */
    private fun setActive() {
        Settings.isActive = true
        findViewById<ImageView>(R.id.ivSound).visibility =
            if (Settings.isActive) View.GONE else View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottieView).visibility =
            if (Settings.isActive) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTapTo).text = getString(R.string.txt_tap_to_deactive)
        findViewById<LottieAnimationView>(R.id.lottieViewClick).visibility = View.GONE
        findViewById<ImageView>(R.id.ivBackgroundClap)
            .setImageResource(R.drawable.image_background_clap_on)
        DetectionService.startDetection(this)
    }

    /**
     * Built-in sound definitions with fixed ids 1 to 5. Ids above zero are what onItemClick treats
     * as playable sounds.
     */
    private fun loadData() {
        val animals = ArrayList<Animal>()
        animals.add(
            Animal(
                1,
                R.drawable.cat,
                R.drawable.im_cat,
                "Cat meowing",
                R.raw.cat_meowing,
                R.raw.cat_meowing_sound.toString(),
                false
            )
        )
        animals.add(
            Animal(
                2,
                R.drawable.dog,
                R.drawable.im_dog,
                "Dog barking",
                R.raw.dog,
                R.raw.dog_barking.toString(),
                false
            )
        )
        animals.add(
            Animal(
                3,
                R.drawable.hey_stay_here,
                R.drawable.im_hey_stay_here,
                "Hey stay here",
                R.raw.hey_stay_here,
                R.raw.hey_stay_here_sound.toString(),
                false
            )
        )
        animals.add(
            Animal(
                4,
                R.drawable.whistle,
                R.drawable.im_whistling,
                "Whistle",
                R.raw.whistle,
                R.raw.whistle_sound.toString(),
                false
            )
        )
        animals.add(
            Animal(
                5,
                R.drawable.car,
                R.drawable.im_car,
                "Car honk",
                R.raw.car_honk,
                R.raw.car_honk_sound.toString(),
                false
            )
        )

        // Seeds the table only when it is empty, so stored rows for these ids are kept as they
        // are.
        if (getAnimalDao().allAnimals.isEmpty()) {
            getAnimalDao().deleteAll()
            getAnimalDao().insertAll(animals)
        }

        // Rebuild the stored sounds when a built-in one no longer matches
        for (stored in getAnimalDao().allAnimals) {
            for (builtIn in animals) {
                if (stored.id == builtIn.id && (stored.image != builtIn.image || stored.imageDeactive != builtIn.imageDeactive || stored.animation != builtIn.animation || stored.audio != builtIn.audio)) {

                    // After the table is cleared, the recursive call finds it empty and inserts
                    // the built-in list again.
                    getAnimalDao().deleteAll()
                    loadData()
                }
            }
        }

        // The grid is filled from the database, not from the local list, so it shows whatever the
        // DAO now holds.
        mAnimals.clear()
        mAnimals.addAll(getAnimalDao().allAnimals)

        // The tile has id -1, so onItemClick sends it to CustomSoundActivity. It is added last, at
        // position mAnimals.size - 1.
        val customSoundTile = Animal(-1, R.drawable.ic_add_record, 0, getString(R.string.txt_custom_sound), 0, "", false)
        mAnimals.add(customSoundTile)

        val animalAdapter = AnimalAdapter(this, mAnimals, this)

        // Three columns: with the five built-in sounds plus the custom tile, the grid shows two
        // full rows.
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvAnimal).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rvAnimal).adapter = animalAdapter

        // The idle icon and the active animation follow the sound chosen in Settings.currentID. If
        // no row has that id, the views keep their previous images.
        val currentSound = getAnimalDao().getSoundById(Settings.currentID)
        if (currentSound != null) {
            findViewById<ImageView>(R.id.ivSound).setImageResource(currentSound.imageDeactive)
            findViewById<LottieAnimationView>(R.id.lottieView).setAnimation(currentSound.animation)
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        findViewById<TextView>(R.id.tvHowToUse).setOnClickListener {
            showAds(Intent(this, HowToUseActivity::class.java))
        }

        // With both permissions granted, a tap toggles detection. Otherwise it first asks for the
        // record-audio permission screen, and only after that for the notification permission.
        findViewById<FrameLayout>(R.id.btnActive).setOnClickListener {
            if (isRecordAudioPermissionGranted(this) && isNotificationPermissionGranted(this)) {
                Settings.isActive = !Settings.isActive

                findViewById<ImageView>(R.id.ivSound).visibility =
                    if (Settings.isActive) View.GONE else View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottieView).visibility =
                    if (Settings.isActive) View.VISIBLE else View.GONE

                if (Settings.isActive) {
                    findViewById<TextView>(R.id.tvTapTo).text =
                        getString(R.string.txt_tap_to_deactive)
                    findViewById<LottieAnimationView>(R.id.lottieViewClick).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivBackgroundClap)
                        .setImageResource(R.drawable.image_background_clap_on)
                    DetectionService.startDetection(this)
                } else {
                    findViewById<ImageView>(R.id.ivBackgroundClap)
                        .setImageResource(R.drawable.image_background_clap_off)
                    findViewById<TextView>(R.id.tvTapTo).text = getString(R.string.txt_tap_to_active)
                    DetectionService.stopDetection(this)

                    // The rating dialog is shown when the counter is 0 or 3 and the app has not
                    // been rated. Starting from 0, the first deactivation shows it and sets the
                    // counter to 1. The next two raise it to 2 and then 3, and the one after that
                    // shows it again.
                    if ((Settings.ratingExitTimeShow == 3 || Settings.ratingExitTimeShow == 0) && !Utils.isRating(this)) {
                        Settings.ratingExitTimeShow = 1
                        showRatingDialog(this)
                    } else {
                        Settings.ratingExitTimeShow++
                    }
                }
            } else if (!isRecordAudioPermissionGranted(this)) {
                showAds(Intent(this, PermissionActivity::class.java))
            } else if (!isNotificationPermissionGranted(this)) {
                requestNotificationPermission(this)
            }
        }
    }

    private fun showHighlightSoundDialog() {
        // The dialog is created full-screen with its third argument set to false.
        val dialog = onCreateDialogFull(this, R.layout.layout_dialog_highlight_sound, false)

        // This is the dialog's own button, not the activity's btnActive. Without the permissions
        // it hands on to the activity's btnActive, which asks for them first.
        dialog.findViewById<FrameLayout>(R.id.btnActive).setOnClickListener {
            dialog.dismiss()
            // Without permissions, the tap is passed to the activity's btnActive, whose listener
            // handles the missing permission.
            if (isRecordAudioPermissionGranted(this) && isNotificationPermissionGranted(this)) setActive()
            else findViewById<FrameLayout>(R.id.btnActive).performClick()
        }

        dialog.show()
    }

    /**
     * Sends the user to the system overlay-permission page, puts a guide screen on top of it, and
     * starts polling with checkOverlaySetting.
     */
    private fun showRequestOverlayPermission() {
        val overlayPermissionDialog =
            onCreateDialog(this, R.layout.layout_dialog_overlay_permission, true)

        overlayPermissionDialog.findViewById<TextView>(R.id.btnAllow).setOnClickListener {
            overlayPermissionDialog.cancel()
            // Tries the settings page for this package first. If that intent cannot be started, it
            // falls back to the general overlay settings page.
            try {
                startActivity(
                    Intent(
                        android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.packageName)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                startActivity(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            }
            startActivity(Intent(this, GuidePermissionActivity::class.java))
            mHandler.postDelayed(checkOverlaySetting, 100)
        }

        overlayPermissionDialog.show()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the grid and the current-sound images on every return, so changes made in other
        // screens appear here.
        loadData()

        // findViewById returns null when the layout has no view with this id, so the scroll reset
        // is skipped in that case.
        if (findViewById<NestedScrollView>(R.id.nestedScrollView) != null)
            findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, 0)
    }

    override fun onItemClick(position: Int) {
        Log.d("333333333333", "onItemClick   $position")

        // Built-in sounds have positive ids and open the player. The custom tile (id -1) opens the
        // custom sound screen.
        if (mAnimals[position].id > 0) {
            val intent = Intent(this, PlaySoundActivity::class.java)
            intent.putExtra(Constants.ID, mAnimals[position].id)
            showAds(intent)
            // A running SoundService is told to stop its audio through the STOP_MUSIC extra before
            // the player screen takes over.
            if (Utils.isMyServiceRunning(SoundService::class.java, this)) {
                val intentStop = Intent(this, SoundService::class.java)
                intentStop.putExtra(Constants.STOP_MUSIC, true)
                startService(intentStop)
            }
        } else {
            showAds(Intent(this, CustomSoundActivity::class.java))
        }
    }

    /**
     * The intent is only stored here. AdsManager reports back through onWaitAds and onAdDismissed,
     * and the launch happens there.
     */
    private fun showAds(intent: Intent) {
        mIntent = intent
        AdsManager.showAds(this, this)
    }

    /**
     * Hides the loading overlay shown by onWaitAds and launches the saved screen through the
     * result launcher.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivityForResult.launch(mIntent)
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
