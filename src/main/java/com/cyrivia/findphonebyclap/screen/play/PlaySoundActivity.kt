/*
 * Shows one animal sound, picked by the id in the launching intent. It plays the sound as soon as
 * the screen opens, and lets the user set the volume, the alarm duration and the sound switch
 * before applying the sound to detection. onCreate must run initData before initView, because
 * initView reads mAnimal and mAudioManager. handleEvents then wires the controls. The button's tag
 * tracks play state, with "1" for playing and "0" for stopped, and a 15-second timer stops
 * playback by itself. Leaving through back or apply goes through AdsManager, and its onAdDismissed
 * callback finishes the activity.
 */
package com.cyrivia.findphonebyclap.screen.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.data.db.AnimalDatabase
import com.cyrivia.findphonebyclap.data.model.Animal
import com.cyrivia.findphonebyclap.extension.changeStatusBarColor
import com.cyrivia.findphonebyclap.extension.getAnimalDao
import com.cyrivia.findphonebyclap.extension.onCreateDialog
import com.cyrivia.findphonebyclap.extension.showNotice
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.service.DetectionService
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.PlayerHelper
import com.cyrivia.findphonebyclap.utils.Settings
import com.cyrivia.findphonebyclap.utils.Utils
import kotlinx.android.synthetic.main.activity_play_sound.*

class PlaySoundActivity : BaseActivity(), AdsListener {

    private var mPlayerHelper: PlayerHelper? = null
    private lateinit var mAudioManager: AudioManager
    private var mMaxVolumeLevel = 0
    // Always 15 seconds, whatever mCurrentDuration says. Ticks are ignored, and only onFinish
    // acts, by stopping the preview. Each playSound call restarts this timer.
    private var mCountDownTimer: CountDownTimer = object :
        CountDownTimer(15 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            if (mPlayerHelper != null) stopPlaySound()
        }
    }
    // Alarm length in seconds: 15, 30, 60 or 120, set by the duration chips. It is written to
    // Settings.duration only when Apply is pressed.
    private var mCurrentDuration = 15
    private var mAnimal: Animal? = null

    // Keeps sbVolume in step with hardware volume changes. For example, current 7 with max 15
    // gives 7/15*100 = 46.6, which truncates to 46.
    private val mVolumeChangeBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            mMaxVolumeLevel = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val percentage = (current.toFloat() / mMaxVolumeLevel * 100).toInt()

            Log.d("55555555", "ggggggggggggg  " + percentage + "   " + current + "  " + mMaxVolumeLevel)
            sbVolume.progress = percentage
        }
    }

    // Set only by the back button. onAdDismissed uses it so that only the apply path shows the
    // success notice and returns RESULT_OK.
    private var mIsBackScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_sound)

        changeStatusBarColor(this, R.color.color_main_player)

        Utils.loadNativeAds(this, myTemplate, R.string.clap_play_sound_id)

        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        mPlayerHelper = PlayerHelper(this)

        mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // A missing extra defaults to id 0. If mAnimal ends up null, initView returns early and no
        // sound plays.
        val id = intent.getIntExtra(Constants.ID, 0)
        mAnimal = getAnimalDao().getSoundById(id)

        val intentFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        // The flag-taking registerReceiver overload is used from API 33 (TIRAMISU) onward. Older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mVolumeChangeBroadcastReceiver, intentFilter, RECEIVER_EXPORTED)
        }else {
            registerReceiver(mVolumeChangeBroadcastReceiver, intentFilter)
        }
    }

    private fun initView() {
        if (mAnimal == null) return
        tvTitle.text = mAnimal!!.name

        tvDuration.isSelected = true
        tv15s.isSelected = true

        btnSwitchSound.isChecked = Settings.isSound

        val current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        mMaxVolumeLevel = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val percentage = (current.toFloat() / mMaxVolumeLevel * 100).toInt()
        sbVolume.progress = percentage

        // Volume under 10% is raised to 80% so the preview can be heard. With max 15, setMaxVolume
        // gives index 15*80/100 = 12.
        if (percentage < 10) {
            setMaxVolume(80)
            sbVolume.progress = 80
        }

        lottieView.setAnimation(mAnimal!!.animation)

        btnDelete.visibility = if (mAnimal!!.isCustomSound) View.VISIBLE else View.GONE

        playSound()

        tvTitle.isSelected = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData. Without it, the receiver would outlive the
        // activity.
        unregisterReceiver(mVolumeChangeBroadcastReceiver)
    }

    private fun handleEvents() {
        btnBack.setOnClickListener {
            mIsBackScreen = true

            if (AdsManager.getIsShowAdsWhenClickButtonBack()) {
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        }
        btnPlaySound.setOnClickListener {
            if (btnPlaySound.tag == "0") {
                playSound()
            } else {
                stopPlaySound()
                mCountDownTimer.cancel()
            }
        }
        // Saves the id and duration, starts detection, then shows an ad. Finishing and the success
        // result happen later, in onAdDismissed.
        btnApply.setOnClickListener {
            if (mAnimal != null) {
                Settings.currentID = mAnimal!!.id
                Settings.duration = mCurrentDuration

                DetectionService.startDetection(this)

                AdsManager.showAds(this, this)
            }
        }

        // Writes Settings.isSound at once rather than on Apply. initView sets isChecked before
        // this listener is attached, so the starting state never runs this block.
        btnSwitchSound.setOnCheckedChangeListener { buttonView, checked ->
            Settings.isSound = checked

            tvVolume.isEnabled = checked
            tvDuration.isEnabled = checked
            tv15s.isEnabled = checked
            tv30s.isEnabled = checked
            tv1m.isEnabled = checked
            tv2m.isEnabled = checked
            sbVolume.isEnabled = checked

            if (checked) {
                lnSettingSound.setBackgroundColor(Color.WHITE)
                sbVolume.thumb.setTint(ContextCompat.getColor(this, R.color.color_primary))
            } else {
                val colorDisabled = ContextCompat.getColor(this, R.color.text_color_disable)

                lnSettingSound.setBackgroundColor(Color.TRANSPARENT)
                sbVolume.thumb.setTint(colorDisabled)
            }
        }

        sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags change the stream. Progress set from code, by the receiver or
                // initView, would otherwise be written back through setStreamVolume.
                if (fromUser) {
                    setMaxVolume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The four chips act as a single-choice group: resetBgDuration clears them all, then the
        // tapped one is selected.
        tv15s.setOnClickListener {
            resetBgDuration()
            tv15s.isSelected = true
            mCurrentDuration = 15
        }
        tv30s.setOnClickListener {
            resetBgDuration()
            tv30s.isSelected = true
            mCurrentDuration = 30
        }
        tv1m.setOnClickListener {
            resetBgDuration()
            tv1m.isSelected = true
            mCurrentDuration = 60
        }
        tv2m.setOnClickListener {
            resetBgDuration()
            tv2m.isSelected = true
            mCurrentDuration = 120
        }
        btnDelete.setOnClickListener { showDeleteDialog() }
    }

    private fun showDeleteDialog() {
        val dialog = onCreateDialog(R.layout.layout_dialog_delete, true)

        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dialog.cancel() }

        // Deletes the row on the calling thread and returns RESULT_OK to the caller. btnDelete is
        // visible only for custom sounds.
        dialog.findViewById<TextView>(R.id.btnDeleteFile).setOnClickListener {
            if (mAnimal != null) {
                dialog.cancel()

                AnimalDatabase.getInstance(this).animalDao().delete(mAnimal!!)

                setResult(RESULT_OK)
                finish()
            }
        }

        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the screen leaves the foreground, including when an ad covers
        // it.
        stopPlaySound()
    }

    private fun playSound() {
        btnPlaySound.tag = "1"

        imgPlay.setImageResource(R.drawable.ic_pause)
        tvPlay.setText(R.string.txt_pause)

        if (mAnimal != null) {
            // The audio field holds either a raw resource id or a file path
            val raw = mAnimal!!.audio
            // A numeric string is played as a resource id and anything else as a path. The lottie
            // animation and timer below start even when mAnimal is null.
            if (raw.toIntOrNull() != null) {
                if (mPlayerHelper != null) {
                    mPlayerHelper?.playSound(raw.toIntOrNull()!!)
                }

            } else {
                if (mPlayerHelper != null) {
                    mPlayerHelper?.playSound(raw)
                }
            }
        }

        lottieView.playAnimation()
        mCountDownTimer.start()
    }

    private fun stopPlaySound() {
        // Cancels the timer first, so a pending finish cannot stop a later replay. The animation
        // is paused only when a player exists.
        mCountDownTimer.cancel()

        btnPlaySound.setTag("0")
        imgPlay.setImageResource(R.drawable.ic_play)
        tvPlay.setText(R.string.txt_play)

        if (mPlayerHelper != null) {
            if (mPlayerHelper?.isPlay == true) mPlayerHelper?.stopPlay()

            lottieView.pauseAnimation()
        }
    }

    private fun setMaxVolume(percentage: Int) {
        // Integer math truncates. With max 15, 46% gives 690/100 = 6. When the receiver converts
        // that back, 6/15 shows 40, so the bar can shift after a drag. Flag 0 shows no system
        // volume UI.
        val index = (mMaxVolumeLevel * percentage / 100)
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
    }

    private fun resetBgDuration() {
        tv15s.isSelected = false
        tv30s.isSelected = false
        tv1m.isSelected = false
        tv2m.isSelected = false
    }

    // The single exit for both back and apply. The success notice and RESULT_OK apply only when
    // back was not pressed.
    override fun onAdDismissed() {
        layoutLoadingAds.visibility = View.GONE

        if (!mIsBackScreen){
            showNotice(R.string.txt_successfully)
            setResult(RESULT_OK)
        }

        finish()
    }

    // Shows the loading overlay while an ad is pending. onAdDismissed hides it again.
    override fun onWaitAds() {
        layoutLoadingAds.visibility = View.VISIBLE
    }
}
