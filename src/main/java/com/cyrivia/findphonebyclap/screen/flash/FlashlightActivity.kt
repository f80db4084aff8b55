/*
 * Runs a settings screen where the user picks and previews a flash mode and a vibration mode, and
 * each choice is stored in Settings. Each tap on a mode row writes Settings, starts a preview,
 * then calls initView to re-sync the radio buttons and switches from Settings. Previews run on
 * main-thread handlers. mHandler holds the timed stop-steps as runnables, and each runnable posts
 * a message code to mActionHandler. For disco and SOS, mActionHandler queues the next on-step on
 * mStepHandler, so the two handlers alternate until 15 flashes pass. onPause cancels every pending
 * step, the vibrator and the light.
 */
package com.cyrivia.findphonebyclap.screen.flash

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.extension.getVibrator
import com.cyrivia.findphonebyclap.extension.isCameraPermissionGranted
import com.cyrivia.findphonebyclap.extension.isHasFlashLight
import com.cyrivia.findphonebyclap.extension.requestCameraPermission
import com.cyrivia.findphonebyclap.extension.turnFlashlightOff
import com.cyrivia.findphonebyclap.extension.turnFlashlightOn
import com.cyrivia.findphonebyclap.extension.vibrateOneShot
import com.cyrivia.findphonebyclap.extension.vibrateWaveform
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Settings
import com.cyrivia.findphonebyclap.utils.Utils

class FlashlightActivity : BaseActivity(), AdsListener {
    /**
     * Counts off-steps in the current disco or SOS run; it returns to 0 when a run starts, when it
     * ends and when the screen pauses.
     */
    private var mCount: Int = 0
    /**
     * Message codes read by mActionHandler; each runnable below posts exactly one of them.
     */
    private val MODE_FLASH_MSG_CODE = 200
    private val FLASH_MSG_CODE = 100
    private val VIBRATION_MSG_CODE = 101
    /**
     * Holds the timed stop-steps: the 5000 ms default-light timeout, the 10000 ms vibration cutoff
     * and each off-step of a disco or SOS run.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /** Holds the next on-step of a disco or SOS run, so leaving the screen can drop it. */
    private val mStepHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 10000 ms after a heartbeat or tick-tock preview starts; its message cancels the
     * vibrator.
     */
    private var mRunnableVibration = Runnable { mActionHandler.sendEmptyMessage(VIBRATION_MSG_CODE) }
    /**
     * Posted 5000 ms after the default light turns on; its message turns the light off.
     */
    private var mRunnableFlash = Runnable { mActionHandler.sendEmptyMessage(FLASH_MSG_CODE) }
    private var mRunnableModeFlash: Runnable? =
        Runnable { mActionHandler.sendEmptyMessage(MODE_FLASH_MSG_CODE) }
    /**
     * Chooses which on-step follows each off-step: disco when true, SOS when false.
     */
    private var mIsDiscoMode = true
    /**
     * Handles every stop-step on the main thread; MODE_FLASH_MSG_CODE also drives the disco and
     * SOS loop.
     */
    private val mActionHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == FLASH_MSG_CODE) {
                    turnFlashlightOff(this@FlashlightActivity)
                } else if (msg.what == VIBRATION_MSG_CODE) {
                    val vibrator = getVibrator(this@FlashlightActivity)
                    vibrator?.cancel()
                } else if (msg.what == MODE_FLASH_MSG_CODE) {
                    // Worked example: a run starts with mCount at 0, and the 15th off-step makes
                    // it 15. No further on-step is then queued, the light stays off, and mCount
                    // goes back to 0.
                    mCount++
                    turnFlashlightOff(this@FlashlightActivity)
                    // Blink cycles stop after 15 flashes
                    if (mCount < 15) {
                        if (mIsDiscoMode) {
                            // Disco stays dark 15 ms before the next on-step and SOS 200 ms; the
                            // on-time comes from DISCO_MODE_TIME or SOS_MODE_TIME.
                            mStepHandler.postDelayed({ turnDiscoMode() }, 15)
                        } else {
                            mStepHandler.postDelayed({ turnSOSMode() }, 200)
                        }
                    } else {
                        mCount = 0
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flashlight)
        Utils.loadCollapseBannerAds(findViewById<AdView>(R.id.adView))
        // initView runs before handleEvents, so this first sync sets the switches without firing
        // their checked-change listeners or writing Settings.
        initView()
        handleEvents()
    }

    /**
     * Re-reads Settings into every radio button and switch; it runs again after each tap so only
     * the chosen mode shows as checked.
     */
    private fun initView() {

        //Set up mode
        findViewById<RadioButton>(R.id.rbDefaultFlash).isChecked = Settings.flashMode == Constants.DEFAULT
        findViewById<RadioButton>(R.id.rbDiscoMode).isChecked = Settings.flashMode == Constants.DISCO_MODE
        findViewById<RadioButton>(R.id.rbSOSMode).isChecked = Settings.flashMode == Constants.SOS_MODE
        findViewById<RadioButton>(R.id.rbDefaultVibrate).isChecked = Settings.vibrateMode == Constants.DEFAULT
        findViewById<RadioButton>(R.id.rbStrong).isChecked = Settings.vibrateMode == Constants.STRONG
        findViewById<RadioButton>(R.id.rbHeartbeat).isChecked = Settings.vibrateMode == Constants.HEART_BEAT
        findViewById<RadioButton>(R.id.rbTicktock).isChecked = Settings.vibrateMode == Constants.TICK_TOCK

        // A switch is usable only when the device has the hardware, and it shows checked only when
        // the stored setting is on and the switch is usable, so a device without a flash always
        // shows it off.
        findViewById<SwitchCompat>(R.id.btnSwitchFlash).isEnabled = isHasFlashLight(this)
        findViewById<SwitchCompat>(R.id.btnSwitchFlash).isChecked =
            Settings.isFlashLight && findViewById<SwitchCompat>(R.id.btnSwitchFlash).isEnabled
        setFlashLightEnable(findViewById<SwitchCompat>(R.id.btnSwitchFlash).isChecked)

        findViewById<SwitchCompat>(R.id.btnSwitchVibrate).isEnabled = getVibrator(this)?.hasVibrator() == true
        findViewById<SwitchCompat>(R.id.btnSwitchVibrate).isChecked =
            Settings.isVibrate && findViewById<SwitchCompat>(R.id.btnSwitchVibrate).isEnabled
        setVibrateEnable(findViewById<SwitchCompat>(R.id.btnSwitchVibrate).isChecked)
    }

    /**
     * Turns the light on and queues the matching off-step. Removing the pending off-step first
     * keeps at most one queued, so repeated taps cannot add extra off-steps that would raise
     * mCount twice for one flash.
     */
    private fun turnDiscoMode() {
        turnFlashlightOn(this)
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        mHandler.postDelayed(mRunnableModeFlash!!, Constants.DISCO_MODE_TIME)
    }

    /**
     * Same as turnDiscoMode, but the light stays on for SOS_MODE_TIME.
     */
    private fun turnSOSMode() {
        turnFlashlightOn(this)
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        mHandler.postDelayed(mRunnableModeFlash!!, Constants.SOS_MODE_TIME)
    }

    /**
     * Enables or greys out the three flash mode rows; labels turn white when enabled and
     * text_color_disable when not.
     */
    private fun setFlashLightEnable(isChecked: Boolean) {
        findViewById<LinearLayout>(R.id.btnDefaultLight).isEnabled = isChecked
        findViewById<LinearLayout>(R.id.btnDiscoMode).isEnabled = isChecked
        findViewById<LinearLayout>(R.id.btnSOSMode).isEnabled = isChecked
        val textColor = if (isChecked) Color.WHITE else ContextCompat.getColor(this, R.color.text_color_disable)
        findViewById<TextView>(R.id.tvDefaultLight).setTextColor(textColor)
        findViewById<TextView>(R.id.tvDiscoMode).setTextColor(textColor)
        findViewById<TextView>(R.id.tvSOSMode).setTextColor(textColor)
    }

    /**
     * Applies the same enable and grey-out to the four vibration rows and their labels.
     */
    private fun setVibrateEnable(isChecked: Boolean) {
        findViewById<LinearLayout>(R.id.btnDefaultVibrate).isEnabled = isChecked
        findViewById<LinearLayout>(R.id.btnStrongVibration).isEnabled = isChecked
        findViewById<LinearLayout>(R.id.btnHeartbeat).isEnabled = isChecked
        findViewById<LinearLayout>(R.id.btnTicktock).isEnabled = isChecked
        val textColor = if (isChecked) Color.WHITE else ContextCompat.getColor(this, R.color.text_color_disable)
        findViewById<TextView>(R.id.tvDefaultVibrate).setTextColor(textColor)
        findViewById<TextView>(R.id.tvStrongVibration).setTextColor(textColor)
        findViewById<TextView>(R.id.tvHeartbeat).setTextColor(textColor)
        findViewById<TextView>(R.id.tvTicktock).setTextColor(textColor)
    }

    /**
     * Stops any running disco or SOS run by dropping both its queued off-step and its queued
     * on-step, then keeps the light on for 5000 ms.
     */
    private fun setDefaultLight() {
        Settings.flashMode = Constants.DEFAULT
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        mStepHandler.removeCallbacksAndMessages(null)
        turnFlashlightOn(this)
        mHandler.postDelayed(mRunnableFlash, 5000)
        initView()
    }

    /**
     * Sets the loop to SOS before the first on-step, so mActionHandler picks SOS for every
     * following step.
     */
    private fun setSOSLight() {
        mIsDiscoMode = false
        Settings.flashMode = Constants.SOS_MODE
        // Each tap starts a fresh run of 15 flashes.
        mCount = 0
        turnSOSMode()
        initView()
    }

    private fun setDiscoLight() {
        mIsDiscoMode = true
        Settings.flashMode = Constants.DISCO_MODE
        mCount = 0
        turnDiscoMode()
        initView()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.btnDefaultLight).setOnClickListener {
            // Below API 23 the camera permission is checked first and requested if missing; from
            // API 23 on, the mode starts here without a check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isCameraPermissionGranted(this)) { // if permission had granted before,android < 6.0 always return PERMISSION_GRANTED
                    setDefaultLight()
                } else {
                    requestCameraPermission(this)
                }
            } else {
                setDefaultLight()
            }
        }
        findViewById<LinearLayout>(R.id.btnDiscoMode).setOnClickListener {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isCameraPermissionGranted(this)) { // if permission had granted before,android < 6.0 always return PERMISSION_GRANTED
                    setDiscoLight()
                } else {
                    requestCameraPermission(this)
                }
            } else {
                setDiscoLight()
            }
        }
        findViewById<LinearLayout>(R.id.btnSOSMode).setOnClickListener {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isCameraPermissionGranted(this)) { // if permission had granted before,android < 6.0 always return PERMISSION_GRANTED
                    setSOSLight()
                } else {
                    requestCameraPermission(this)
                }
            } else {
                setSOSLight()
            }
        }
        findViewById<LinearLayout>(R.id.btnDefaultVibrate).setOnClickListener {
            Settings.vibrateMode = Constants.DEFAULT
            // Fixed one-shot previews: 1000 ms for default, 2000 ms for strong.
            getVibrator(this)?.vibrateOneShot(1000)
            initView()
        }
        findViewById<LinearLayout>(R.id.btnStrongVibration).setOnClickListener {
            Settings.vibrateMode = Constants.STRONG
            getVibrator(this)?.vibrateOneShot(2000)
            initView()
        }
        findViewById<LinearLayout>(R.id.btnHeartbeat).setOnClickListener {
            Settings.vibrateMode = Constants.HEART_BEAT
            // The timing array goes to vibrateWaveform, and mRunnableVibration cancels the
            // vibrator 10000 ms later.
            getVibrator(this)?.vibrateWaveform(longArrayOf(0, 250, 500))
            mHandler.postDelayed(mRunnableVibration, 10000)
            initView()
        }
        findViewById<LinearLayout>(R.id.btnTicktock).setOnClickListener {
            Settings.vibrateMode = Constants.TICK_TOCK
            getVibrator(this)?.vibrateWaveform(longArrayOf(0, 100, 1000))
            mHandler.postDelayed(mRunnableVibration, 10000)
            initView()
        }
        // Toggling a switch stores its state and enables or greys out its rows; it does not stop a
        // preview that is already running.
        findViewById<SwitchCompat>(R.id.btnSwitchFlash).setOnCheckedChangeListener { _, isChecked ->
            Settings.isFlashLight = isChecked
            setFlashLightEnable(isChecked)
        }
        findViewById<SwitchCompat>(R.id.btnSwitchVibrate).setOnCheckedChangeListener { _, isChecked ->
            Settings.isVibrate = isChecked
            setVibrateEnable(isChecked)
        }
    }

    /**
     * Clears every pending step on both handlers, stops vibration and turns the light off, so no
     * preview outlives the visible screen and the next run starts from mCount 0.
     */
    override fun onPause() {
        super.onPause()
        getVibrator(this)?.cancel()
        mRunnableFlash?.let { mHandler.removeCallbacks(it) }
        mRunnableVibration?.let { mHandler.removeCallbacks(it) }
        mRunnableModeFlash?.let { mHandler.removeCallbacks(it) }
        mStepHandler.removeCallbacksAndMessages(null)
        turnFlashlightOff(this)
        mCount = 0
    }

    /**
     * Repeats the vibrator and mHandler cleanup; mStepHandler is cleared only in onPause, which
     * runs before onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        getVibrator(this)?.cancel()
        mRunnableFlash?.let { mHandler.removeCallbacks(it) }
        mRunnableVibration?.let { mHandler.removeCallbacks(it) }
        mRunnableModeFlash?.let { mHandler.removeCallbacks(it) }
    }

    /**
     * Hides the loading overlay shown by onWaitAds and closes the screen once the ad is dismissed.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        finish()
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
