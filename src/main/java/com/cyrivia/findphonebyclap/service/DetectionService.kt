/*
 * Runs sound detection in a background service and hands each detected sound to SoundService. The
 * companion's startDetection checks Settings.isActive and both permissions, stops any running
 * instance, then starts this service. When Constants.IS_START_FOREGROUND_SERVICE is set on Android
 * O and later, it starts as a foreground service. onCreate posts the foreground notification, and
 * onStartCommand starts a NewDetectorThread with this service as its listener. The companion's
 * stopDetection stops both services, and this service's onDestroy then stops and drops the
 * detector thread.
 */
package com.cyrivia.findphonebyclap.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.extension.isNotificationPermissionGranted
import com.cyrivia.findphonebyclap.extension.isRecordAudioPermissionGranted
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Settings
import com.cyrivia.findphonebyclap.utils.Utils
import com.cyrivia.findphonebyclap.utils.helper.NewDetectorThread

class DetectionService : Service(), NewDetectorThread.OnSoundListener {

    companion object {
        /**
         * Does nothing when detection is off or either permission is missing. A running instance
         * is stopped first so that onCreate and onStartCommand run again from scratch.
         */
        fun startDetection(context: Context) {
            val serviceIntent = Intent(context, DetectionService::class.java)

            try {
                if (Settings.isActive && context.isRecordAudioPermissionGranted() && context.isNotificationPermissionGranted()) {
                    if (Utils.isMyServiceRunning(DetectionService::class.java, context)) {
                        stopDetection(context)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Constants.IS_START_FOREGROUND_SERVICE) {
                        context.startForegroundService(serviceIntent)
                    } else {
                        context.startService(serviceIntent)
                    }
                }
            } catch (e: IllegalStateException) {
                // Android raises IllegalStateException for a plain startService from the
                // background, so the start is retried as a foreground start. runCatching swallows
                // any failure of that retry.
                runCatching {
                    ContextCompat.startForegroundService(context, serviceIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Stops SoundService as well, so an alert that is ringing ends along with detection.
         */
        fun stopDetection(context: Context) {
            Log.d("3333333333", "stopDetection")
            context.stopService(Intent(context, DetectionService::class.java))
            context.stopService(Intent(context, SoundService::class.java))
        }
    }

    private var mDetectorThread: NewDetectorThread? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            Log.d("55555555555", "onStartCommand")
            startDetection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // startForeground is only called on Android O and later. A service launched through
        // startForegroundService must call it soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("my_service", "My Background Service")
            } else {
                ""
            }
            val notification = NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContent(getRemoteView())
                .build()
            startForeground(101, notification)
        }
    }

    /**
     * Tapping layoutNoti opens HomeActivity in a new, cleared task with Constants.ACTIVE false.
     * Request code 1 with FLAG_UPDATE_CURRENT makes each call reuse and update the same
     * PendingIntent.
     */
    private fun getRemoteView(): RemoteViews {
        val remoteView = RemoteViews(packageName, R.layout.layout_notification)

        val stopIntent = Intent(this, HomeActivity::class.java)
        stopIntent.putExtra(Constants.ACTIVE, false)
        stopIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingStopIntent = PendingIntent.getActivity(
            this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        remoteView.setOnClickPendingIntent(R.id.layoutNoti, pendingStopIntent)
        return remoteView
    }

    /**
     * SoundService creates a channel with the same id and name, so both notifications share one
     * channel. Creating a channel whose id already exists does not fail.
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

    /**
     * The listener is attached before start() so that a sound detected at once still reaches
     * onSound.
     */
    private fun startDetection() {
        mDetectorThread = NewDetectorThread(this).apply {
            setOnSoundListener(this@DetectionService)
        }
        mDetectorThread?.start()
    }

    /**
     * Guarded by the null check, so a second call, or onDestroy with no thread, does nothing.
     */
    private fun stopDetection() {
        if (mDetectorThread != null) {
            mDetectorThread?.stopDetection()
            mDetectorThread?.setOnSoundListener(null)
            mDetectorThread = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDetection()
        Log.d("55555555555", "onDestroy")
    }

    /**
     * Each detection sends SoundService a start command with STOP_MUSIC false. This creates the
     * service if it is not running and otherwise goes through its onStartCommand.
     */
    override fun onSound() {
        Log.d("77777777777", "onSound")
        val intent = Intent(this, SoundService::class.java)
        intent.putExtra(Constants.STOP_MUSIC, false)
        startService(intent)
    }
}
