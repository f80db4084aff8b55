/*
 * Raises the alert after a detection: it loops the chosen audio, vibrates and flashes the light
 * until it is told to stop or its timer runs out. onCreate posts the foreground notification and
 * loads a player for the sound stored in AnimalDatabase under Settings.currentID. Each
 * onStartCommand either stops everything when STOP_MUSIC is true, or reloads the sound and, while
 * mRunning is false, starts the timer, playback, vibration and flash. Repeating effects are
 * Runnables posted on mHandler that send codes to mActionHandler, which does the work and posts
 * the next Runnable. mIsStop, checked at the top of each Runnable, ends these loops, and onDestroy
 * removes them and turns everything off.
 */
package com.cyrivia.findphonebyclap.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.data.db.AnimalDatabase
import com.cyrivia.findphonebyclap.extension.getVibrator
import com.cyrivia.findphonebyclap.extension.turnFlashlightOff
import com.cyrivia.findphonebyclap.extension.turnFlashlightOn
import com.cyrivia.findphonebyclap.extension.vibrateOneShot
import com.cyrivia.findphonebyclap.extension.vibrateWaveform
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Settings

class SoundService : Service(), OnPreparedListener,
    OnErrorListener, OnCompletionListener {

    //sound
    var mPlayer: MediaPlayer? = null
    /**
     * Picks what follows each flash-off: true gives the disco cycle and false the SOS cycle. It is
     * set from Settings.flashMode in onStartCommand.
     */
    private var mIsDiscoMode = false
    /**
     * Checked first in every Runnable, so a loop that is already posted ends quietly once a stop
     * command or onDestroy sets it.
     */
    private var mIsStop = false
    /**
     * While this is true, a start command does not set up the timer, playback, vibration and flash
     * again.
     */
    private var mRunning = false

    /**
     * Message codes read by mActionHandler; each Runnable below sends exactly one of them.
     */
    private val FLASH_MSG_CODE = 200
    private val DISCO_MSG_CODE = 300
    private val SOS_MSG_CODE = 400
    private val FINISH_MSG_CODE = 500
    private val VIBRATION_MSG_CODE = 600

    /**
     * Both handlers use the main looper, so the loops run on the main thread in turn with the
     * service's lifecycle callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Ends the light-on half of a flash cycle. The FLASH message turns the light off and schedules
     * the next on-phase.
     */
    private var mRunnableModeFlash: Runnable? = Runnable {
        if (mIsStop) return@Runnable
        mActionHandler.sendEmptyMessage(FLASH_MSG_CODE)
    }

    private var mDiscoRunnable: Runnable? = Runnable {
        if (mIsStop) return@Runnable
        mActionHandler.sendEmptyMessage(DISCO_MSG_CODE)
    }

    private var mSosRunnable: Runnable? = Runnable {
        if (mIsStop) return@Runnable
        mActionHandler.sendEmptyMessage(SOS_MSG_CODE)
    }

    private var mFinishTimerRunnable: Runnable? = Runnable {
        if (mIsStop) return@Runnable
        mActionHandler.sendEmptyMessage(FINISH_MSG_CODE)
    }

    /**
     * On stop, this also cancels the vibrator, because a one-shot vibration may still be running.
     */
    private val mVibrationRunnable: Runnable = Runnable {

        if (mIsStop) {
            getVibrator(this)?.cancel()
            return@Runnable
        }
        mActionHandler.sendEmptyMessage(VIBRATION_MSG_CODE)
    }

    /**
     * Flash cycle in disco mode: the light turns on, after Constants.DISCO_MODE_TIME the FLASH
     * message turns it off, and 15 ms later DISCO turns it on again. SOS mode uses
     * Constants.SOS_MODE_TIME for the on-phase and 200 ms for the off-phase.
     */
    private val mActionHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == FLASH_MSG_CODE) {
                turnFlashlightOff(this@SoundService)
                if (mIsDiscoMode) {
                    mHandler.postDelayed(mDiscoRunnable, 15)
                } else {
                    mHandler.postDelayed(mSosRunnable, 200)
                }
            } else if (msg.what == DISCO_MSG_CODE) {
                turnDiscoMode()
            } else if (msg.what == SOS_MSG_CODE) {
                turnSOSMode()
            } else if (msg.what == FINISH_MSG_CODE) {
                stopSelf()
            } else if (msg.what == VIBRATION_MSG_CODE) {
                Log.d("77777777777", "jjjjjjjjjjjjj")
                val vibrator = getVibrator(this@SoundService)
                // A 1000 ms one-shot is renewed every 1000 ms, which gives steady vibration until
                // mIsStop ends the loop.
                vibrator?.vibrateOneShot(1000L)
                mHandler.postDelayed(mVibrationRunnable, 1000)

            }
        }
    }

    /**
     * mRunning starts false so that the first start command begins the alert.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("77777777777", "onCreate:  $mRunning")
        mRunning = false
        createNotification()
        initSound()
    }

    /**
     * Returns early when Settings.isSound is off, leaving mPlayer null. Audio text that parses as
     * an Int is used as a raw resource id, and MediaPlayer.create returns that player already
     * prepared. Any other text is treated as a path and prepared synchronously.
     */
    private fun initSound() {
        Log.d("555555555555", "${Settings.isSound}")
        if (!Settings.isSound) return
        val soundData = AnimalDatabase.getInstance(this).animalDao()
            .getSoundById(Settings.currentID)
        Log.d("555555555555", "${soundData?.audio}  2131755013")
        // Without audio for Settings.currentID nothing plays, and vibration and flash still run.

        if (soundData?.audio != null) {
            val audioResId: Int? = soundData.audio.toIntOrNull()
            Log.d("555555555555", "$audioResId  2131755013")

            // A player kept from an earlier command is reused rather than opened again.
            if (mPlayer == null) {
                if (audioResId != null) {
                    mPlayer = MediaPlayer.create(this, audioResId)
                    mPlayer?.isLooping = true
                } else {
                    val audioPath = soundData.audio
                    try {
                        Log.d("555555555555", audioPath)
                        mPlayer = MediaPlayer()
                        mPlayer?.apply {
                            // Thiết lập path
                            setDataSource(audioPath)

                        }
                        mPlayer?.isLooping = true
                        mPlayer?.prepare()

                    } catch (e: Exception) {
                        Log.d("555555555555", "eror: " + e.message)
                        e.printStackTrace()
                        // A missing, unreadable or broken file leaves mPlayer released and null,
                        // and alerting goes on without sound.
                        mPlayer?.release()
                        mPlayer = null
                    }
                }
            }
            // Playback completing or failing ends the whole alert through stopSelf.
            mPlayer?.setOnCompletionListener(this)
            mPlayer?.setOnErrorListener(this)
            mPlayer?.setOnPreparedListener(this)
        }
    }

    /**
     * removeCallbacks comes before the new post, so only one flash-off is ever pending.
     */
    private fun turnDiscoMode() {
        turnFlashlightOn(this)
        Log.d("77777777777", "turnDiscoMode")
        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.postDelayed(mRunnableModeFlash, Constants.DISCO_MODE_TIME)
    }

    private fun turnSOSMode() {
        Log.d("77777777777", "turnSOSMode")
        turnFlashlightOn(this)
        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.postDelayed(mRunnableModeFlash, Constants.SOS_MODE_TIME)
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        stopSelf()
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, which calls stopSelf again.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        Toast.makeText(applicationContext, "onError", Toast.LENGTH_SHORT).show()
        stopSelf()
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.d("77777777777", "onStartCommand:  $mRunning")

        // A stop command keeps mRunning true so the alert is not re-armed, sets mIsStop so
        // pending loops end, and turns vibration and flash off before the service stops. Any
        // other command clears mIsStop, so a new alert runs its loops again.
        if (intent?.getBooleanExtra(Constants.STOP_MUSIC, false) == true) {
            mRunning = true
            mIsStop = true
            onStop()
            mHandler.removeCallbacksAndMessages(null)
            getVibrator(this)?.cancel()
            turnFlashlightOff(this)
            stopSelf()
        } else {
            mRunning = false
            mIsStop = false
            initSound()
        }
        if (!mRunning) {
            mRunning = true
            // A duration of Constants.NEVER means no time limit. Otherwise it is in seconds, so 30
            // gives a 30000 ms timer. An earlier pending timer is not removed, so the first one
            // posted ends the service.
            if (Settings.duration != Constants.NEVER) {
                mHandler.postDelayed(mFinishTimerRunnable, Settings.duration * 1000L)
            }
            // Skipped when mPlayer is null, for example with sound off or a file that failed to
            // load.
            mPlayer?.start()
            if (Settings.isVibrate) {
                // STRONG and any unknown mode start a 1000 ms one-shot and then repeat it through
                // mVibrationRunnable. HEART_BEAT and TICK_TOCK make a single vibrateWaveform call
                // and post no handler loop.
                when (Settings.vibrateMode) {
                    Constants.STRONG -> {
                        getVibrator(this)?.vibrateOneShot(1000)
                        mHandler.postDelayed(mVibrationRunnable, 1000)
                    }

                    Constants.HEART_BEAT -> {
                        getVibrator(this)?.vibrateWaveform(longArrayOf(0,250,500))
                    }

                    Constants.TICK_TOCK -> {
                        getVibrator(this)?.vibrateWaveform(longArrayOf(0,100,1000))
                    }

                    else -> {
                        getVibrator(this)?.vibrateOneShot(1000)
                        mHandler.postDelayed(mVibrationRunnable, 1000)
                    }
                }
            }

            // Disco and SOS blink through the handler loop. Any other mode leaves the light on
            // until a stop command or onDestroy turns it off.
            if (Settings.isFlashLight) {
                when (Settings.flashMode) {
                    Constants.DISCO_MODE -> {
                        mIsDiscoMode = true
                        turnDiscoMode()
                    }

                    Constants.SOS_MODE -> {
                        mIsDiscoMode = false
                        turnSOSMode()
                    }

                    else -> {
                        turnFlashlightOn(this)
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun onPause() {
        mPlayer?.stop()
        mPlayer?.release()
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
    }

    /**
     * Clearing mPlayer makes initSound build a fresh player on the next start command.
     */
    private fun onStop() {
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer = null
        }
    }

    /**
     * After pending loops are removed and mIsStop is set, a message already queued on
     * mActionHandler can only post Runnables that return at once.
     */
    override fun onDestroy() {
        if (mRunnableModeFlash != null) {
            mHandler.removeCallbacks(mRunnableModeFlash!!)
        }
        if (mDiscoRunnable != null) {
            mHandler.removeCallbacks(mDiscoRunnable!!)
        }
        if (mSosRunnable != null) {
            mHandler.removeCallbacks(mSosRunnable!!)
        }
        if (mFinishTimerRunnable != null) {
            mHandler.removeCallbacks(mFinishTimerRunnable!!)
        }
        mHandler.removeCallbacks(mVibrationRunnable)
        mIsStop = true
        onStop()
        getVibrator(this)?.cancel()
        turnFlashlightOff(this)
        Log.d("77777777777", "onDestroy")
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Low memory ends the alert the same way a stop does, through onDestroy.
     */
    override fun onLowMemory() {
        stopSelf()
    }

    /**
     * On Android S and later, FOREGROUND_SERVICE_IMMEDIATE shows the notification without delay.
     * Id 102 and request code 0 keep it apart from DetectionService's notification (101) and
     * PendingIntent (1).
     */
    private fun createNotification() {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("key", "Alex")
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("my_service", "My Background Service")
            } else {
                ""
            }
            val builder = NotificationCompat.Builder(this, channelId)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.foregroundServiceBehavior = NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
            }
            val notification = builder
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.txt_vibration_service))
                .setSubText(getString(R.string.txt_vibration_in_progress))
                .setContentIntent(pendingIntent)
                .build()

            startForeground(102, notification)
        }
    }

    /**
     * The channel id matches DetectionService's, so the two notifications share one channel.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
        }
        return channelId
    }

}
