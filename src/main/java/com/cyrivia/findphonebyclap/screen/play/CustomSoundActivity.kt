/*
 * Drives a screen that records a custom sound from the microphone, previews it and saves it as a
 * new Animal row. The record button starts the PlayerHelper and the count-up timer once both
 * permissions are granted. After that, the play button toggles pause and resume, cancel discards
 * the take, and done stops recording and starts preview playback with a seekbar polled on a
 * main-thread handler. mLastTime and mPauseTime are shared between the timer callback and the
 * pause logic, so the shown time carries across pauses. Saving inserts a row pointing at the
 * helper's recording path and closes the screen, while lifecycle callbacks pause or stop the
 * helper and the polling.
 */
package com.cyrivia.findphonebyclap.screen.play

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.data.model.Animal
import com.cyrivia.findphonebyclap.extension.convertTwoDigits
import com.cyrivia.findphonebyclap.extension.getAnimalDao
import com.cyrivia.findphonebyclap.extension.getDuration
import com.cyrivia.findphonebyclap.extension.isRecordAudioPermissionGranted
import com.cyrivia.findphonebyclap.extension.isStoragePermissionGranted
import com.cyrivia.findphonebyclap.extension.onCreateDialog
import com.cyrivia.findphonebyclap.extension.requestAudioPermission
import com.cyrivia.findphonebyclap.extension.requestStoragePermission
import com.cyrivia.findphonebyclap.extension.showNotice
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.CountUpTimer
import com.cyrivia.findphonebyclap.utils.PlayerHelper
import com.cyrivia.findphonebyclap.utils.Utils

class CustomSoundActivity : BaseActivity(), AdsListener {
    /**
     * Last elapsed value shown on the timer. Done uses it to tell whether anything was recorded,
     * and pausing copies it into mPauseTime.
     */
    private var mLastTime = 0
    /**
     * Elapsed value already accumulated before the current timer run. Each tick adds it to the
     * fresh count.
     */
    private var mPauseTime = 0
    private lateinit var mPlayerHelper: PlayerHelper
    /**
     * Self-reposting seekbar update task. It is kept so clearRunnable can remove the pending post.
     */
    private var mRunnable: Runnable? = null
    private val mCountUpTimer: CountUpTimer =
        object : CountUpTimer(60000, 1) {
            override fun onCount(count: Int) {
                // Adding the earlier total lets a resumed run continue the display: a count of 3
                // after pausing at 12 shows 15.
                val elapsedSeconds = count + mPauseTime
                mLastTime = elapsedSeconds
                // The count is treated as seconds and split into parts, so 3725 gives hour 1,
                // minutes 2 and seconds 5.
                val hour = elapsedSeconds.toLong() / 3600
                val minutes = elapsedSeconds.toLong() / 60 % 60
                val seconds = elapsedSeconds.toLong() % 60

                Log.d("66666666", "Counting: $hour $minutes $seconds")
                findViewById<TextView>(R.id.tvTimer).text =
                    convertTwoDigits(hour) + ":" + convertTwoDigits(minutes) + ":" + convertTwoDigits(
                        seconds
                    )
            }

            override fun onFinish() {
                Log.i("Counter", "Counting done")
            }
        }
    /**
     * Bound to the main looper because the polling runnable writes to the seekbar.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_sound)
        // Loads a native ad into the template view before the rest of the screen is wired.
        Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.clap_native_custom_sound_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        // Created here, before handleEvents, because every listener and lifecycle callback uses
        // the helper.
        mPlayerHelper = PlayerHelper(this)
        findViewById<TextView>(R.id.tvTitle).isSelected = true
    }

    private fun startAlphaAnimation() {
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim)
        findViewById<ImageView>(R.id.imgDotRecord).startAnimation(animation)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // When an ad is shown, finishing is deferred to onAdDismissed through this activity as
            // the listener.
            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }

        findViewById<LottieAnimationView>(R.id.lottieViewRecord).setOnClickListener {
            Log.d("888888888888", "${isStoragePermissionGranted()}  ${isRecordAudioPermissionGranted()}")
            // Storage is checked before microphone, so a first tap may only request storage and a
            // second tap asks for audio.
            if (isStoragePermissionGranted()) {
                if (isRecordAudioPermissionGranted()) {
                    // Acts only while the play controls are hidden, so this button starts just the
                    // first take. Later pause and resume go through ivPlay.
                    if (findViewById<ConstraintLayout>(R.id.layoutPlayRecord).visibility == View.GONE) {
                        mPlayerHelper.startRecording()
                        findViewById<LottieAnimationView>(R.id.lottieViewRecord).playAnimation()
                        findViewById<LottieAnimationView>(R.id.lottieViewRecord).tag = "1"
                        findViewById<ConstraintLayout>(R.id.layoutPlayRecord).visibility = View.VISIBLE
                        startAlphaAnimation()
                        findViewById<TextView>(R.id.tvStatus).setText(R.string.txt_recording)
                        mCountUpTimer.start()
                    }
                } else {
                    requestAudioPermission()
                }
            } else {
                requestStoragePermission()
            }
        }

        // Discards the current take: the display is reset, the timer cleared and the helper's
        // recording stopped.
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            pauseRecording()
            mCountUpTimer.cancel()
            // Zeroed after pauseRecording, which has just copied mLastTime into mPauseTime, so the
            // next take starts from zero.
            mPauseTime = 0
            mLastTime = 0
            findViewById<TextView>(R.id.tvTimer).text = "00:00:00"
            mPlayerHelper.stopRecording()
        }

        findViewById<ImageView>(R.id.ivDone).setOnClickListener {
            // A zero mLastTime means the timer never reported a count, so there is no take to
            // preview.
            if (mLastTime != 0) {
                findViewById<ConstraintLayout>(R.id.layoutPreviewPlay).visibility =
                    View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottieViewMicro).playAnimation()
                mCountUpTimer.cancel()
                mPlayerHelper.stopRecording()

                // Posted so it runs after this click handler returns, by which time
                // playPreviewRecording has been called and the duration can be read.
                findViewById<SeekBar>(R.id.sbAudio).post {
                    findViewById<TextView>(R.id.tvDuration).text = getDuration(mPlayerHelper.duration)
                    // One seekbar step per thousand duration units, so a duration of 7500 gives a
                    // max of 7.
                    findViewById<SeekBar>(R.id.sbAudio).max = mPlayerHelper.duration / 1000
                }
                mPlayerHelper.playPreviewRecording()
                initializeSeekBar()
            }
        }

        findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            // Tag "0" marks a paused take; pauseRecording sets it, and this branch sets "1" while
            // recording.
            if (findViewById<ImageView>(R.id.ivPlay).tag == "0") {
                findViewById<ImageView>(R.id.ivPlay).tag = "1"
                startAlphaAnimation()
                findViewById<LottieAnimationView>(R.id.lottieViewRecord).resumeAnimation()
                findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_pause_record)
                findViewById<TextView>(R.id.tvStatus).setText(R.string.txt_recording)
                mCountUpTimer.start()
                // Starts a fresh recording if the helper has not begun one, otherwise continues
                // the paused one.
                if (mPlayerHelper.isNotPlayed) mPlayerHelper.startRecording()
                else mPlayerHelper.resumeRecording()
            } else {
                pauseRecording()
                mPlayerHelper.pauseRecording()
            }
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            showSaveFileDialog()
        }
        findViewById<ImageButton>(R.id.ivPlayPreview).setOnClickListener {
            // Tag "play" means preview is currently playing, so this tap pauses it and stops the
            // seekbar polling.
            if (findViewById<ImageButton>(R.id.ivPlayPreview).tag == "play") {
                findViewById<ImageButton>(R.id.ivPlayPreview).tag = "pause"
                findViewById<LottieAnimationView>(R.id.lottieViewMicro).pauseAnimation()
                findViewById<ImageButton>(R.id.ivPlayPreview).setImageResource(R.drawable.ic_play_record)
                mPlayerHelper.pausePlay()
                clearRunnable()
            }
            else {
                findViewById<ImageButton>(R.id.ivPlayPreview).tag = "play"
                findViewById<LottieAnimationView>(R.id.lottieViewMicro).resumeAnimation()
                // Starts playback from the file if it has not played yet, otherwise resumes from
                // the paused position.
                if (mPlayerHelper.isNotPlayed) mPlayerHelper.playPreviewRecording()
                else mPlayerHelper.resumePlay()
                initializeSeekBar()
                findViewById<ImageButton>(R.id.ivPlayPreview).setImageResource(R.drawable.ic_pause_record)
            }
        }
        findViewById<SeekBar>(R.id.sbAudio).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek the player; programmatic progress updates from the
                // polling runnable are ignored here, which avoids seeking on every poll.
                if (fromUser) {
                    // Converts the step back to player units, so step 3 seeks to 3000.
                    mPlayerHelper.setCurrentPosition(progress * 1000)
                    Log.d("555555555", "set:   $progress  ${mPlayerHelper.currentPosition}")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }


    private fun showSaveFileDialog() {
        val dialog = onCreateDialog(R.layout.layout_dialog_save_file, true)
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            // Whitespace-only input trims to empty and counts as invalid.
            val name = dialog.findViewById<EditText>(R.id.edtFileName).text.toString().trim()
            if (name.isNotEmpty()) {
                // Names must be unique in the DAO; a taken name keeps the dialog open with a
                // notice.
                if (!getAnimalDao().isExistName(name)) {
                    dialog.dismiss()
                    // New row with id 0, the mic drawable for both image fields and the helper's
                    // recording path. It is flagged true.
                    val animal = Animal(
                        0,
                        R.drawable.mic_record,
                        R.drawable.mic_record,
                        name,
                        R.raw.micro,
                        mPlayerHelper.recordingPath,
                        true
                    )
                    getAnimalDao().insert(animal)
                    // Closes the screen once the row is stored.
                    finish()
                } else {
                    showNotice(R.string.txt_name_already_exist)
                }
            } else {
                showNotice(R.string.txt_invalid_name)
            }
        }
        dialog.show()
    }

    private fun initializeSeekBar() {
        // Removes any earlier loop first, so only one polling chain updates the seekbar.
        clearRunnable()
        mRunnable = Runnable {
            val currentPosition = mPlayerHelper.currentPosition
            // A position of 3400 shows as progress 3.
            val playPosition = currentPosition/1000
            Log.d("5555555555555", "$currentPosition  $playPosition")
            findViewById<SeekBar>(R.id.sbAudio).progress = playPosition
            // Reposts itself every 200 ms until clearRunnable removes it; the first run comes 100
            // ms after setup.
            mHandler.postDelayed(mRunnable!!, 200)
        }
        mHandler.postDelayed(mRunnable!!, 100)
    }

    private fun clearRunnable(){
        // Only cancels pending posts. mRunnable stays set, and initializeSeekBar replaces it on
        // the next call.
        mRunnable?.apply {
            mHandler.removeCallbacks(this)
        }
    }

    /**
     * Leaving the foreground pauses both preview and recording, and the seekbar polling stops with
     * them.
     */
    override fun onPause() {
        super.onPause()
        clearRunnable()
        mPlayerHelper.pausePlay()
        mPlayerHelper.pauseRecording()
    }

    /**
     * Stopping goes further than onPause and ends playback and recording in the helper.
     */
    override fun onStop() {
        super.onStop()
        clearRunnable()
        mPlayerHelper.stopPlay()
        mPlayerHelper.stopRecording()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The count-up timer would go on ticking into this closed screen's views.
        mCountUpTimer.cancel()
    }

    /**
     * Updates only the UI and timer state. Callers pause or stop the PlayerHelper themselves.
     */
    private fun pauseRecording() {
        findViewById<ImageView>(R.id.ivPlay).tag = "0"
        findViewById<ImageView>(R.id.imgDotRecord).clearAnimation()
        findViewById<ImageView>(R.id.imgDotRecord).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.lottieViewRecord).pauseAnimation()
        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play_record)
        findViewById<TextView>(R.id.tvStatus).setText(R.string.txt_tap_to_record)
        mCountUpTimer.cancel()
        // Stores the elapsed total so the next timer run adds to it.
        mPauseTime = mLastTime
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    /**
     * Finishes the screen that the back button left open while the ad showed.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        finish()
    }

    /**
     * Shows the loading overlay while the ad is being prepared; onAdDismissed hides it again.
     */
    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
