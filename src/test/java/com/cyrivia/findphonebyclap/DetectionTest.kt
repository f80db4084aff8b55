/*
 * Drives clap detection and the alert it sets off inside Robolectric, with shadows standing in for
 * the microphone, media player, vibrator and camera. feed scripts the microphone as a queue of
 * per-chunk peaks. detect runs one NewDetectorThread over that script and counts its onSound
 * callbacks. The service tests follow a scripted clap through DetectionService to a SoundService
 * start, then check SoundService's playback, vibration, SOS flashing, timed self-stop and explicit
 * stop. Settings is shared global state, so each test sets every value it relies on before
 * starting anything.
 */
package com.cyrivia.findphonebyclap

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import com.cyrivia.findphonebyclap.data.db.AnimalDatabase
import com.cyrivia.findphonebyclap.data.model.Animal
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.service.DetectionService
import com.cyrivia.findphonebyclap.service.SoundService
import com.cyrivia.findphonebyclap.utils.Settings
import com.cyrivia.findphonebyclap.utils.helper.NewDetectorThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetectionTest {
    private val app get() = AppRunner.app
    // Two seconds of a quiet room, in 20 ms chunk peaks.
    private val quiet = IntArray(100) { 30 }

    /** Feeds the microphone one chunk per peak, then ends the recording. */
    private fun feed(vararg peaks: Int) {
        // Each read takes one peak off the front in order, and an empty deque ends the recording.
        val left = ArrayDeque(peaks.toList())
        // The source is global to the AudioRecord shadow, so feed must run before the detector
        // thread or service that reads from it starts.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, off: Int, n: Int, b: Boolean): Int {
                // The whole requested range gets one value, so each chunk's peak is exactly the
                // scripted number, e.g. 20000 fills all n samples with 20000. When the deque is
                // empty, the elvis return leaves the method with -1, which the detector sees as
                // the end of input.
                a.fill((left.removeFirstOrNull() ?: return -1).toShort(), off, off + n)
                return n
            }
        })
    }

    /**
     * Returns how many sounds the detector reported for this sensitivity and peak script.
     * join(5000) bounds the wait if the thread never finishes reading.
     */
    private fun detect(sensitivity: Int, vararg peaks: Int): Int {
        // This is set before the thread starts so the whole run uses this value.
        Settings.sensitivity = sensitivity
        feed(*peaks)
        var sounds = 0
        NewDetectorThread(app).apply {
            setOnSoundListener(object : NewDetectorThread.OnSoundListener {
                // This runs on the detector thread, and the join below comes before the count is
                // read.
                override fun onSound() { sounds++ }
            })
            start()
            join(5000)
        }
        return sounds
    }

    /**
     * Shadow of the system vibrator, queried after a stop and after a repeated alert.
     */
    private fun vibrator() = shadowOf(app.getSystemService(Vibrator::class.java))

    /**
     * Pops the next requested service start and asserts its class. The queue is consumed, so
     * successive calls check successive starts.
     */
    private fun started(cls: Class<*>) =
        shadowOf(app).nextStartedService.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun clapIsHeardOnce() {
        assertEquals(0, detect(50, *quiet))
        // Two loud chunks with quiet around them count as exactly one clap, not two.
        assertEquals(1, detect(50, *quiet, 20000, 12000, *quiet))
        // A loud sound that lasts is no clap.
        assertEquals(0, detect(50, *quiet, *IntArray(20) { 20000 }, *quiet))
    }

    @Test
    fun sensitivityDecidesHowLoudAPeakMustBe() {
        // The same 1000 peak is missed at sensitivity 20 and heard at 50, so a higher sensitivity
        // lowers the peak a clap needs.
        assertEquals(0, detect(20, *quiet, 1000, *quiet))
        assertEquals(1, detect(50, *quiet, 1000, *quiet))
    }

    @Test
    fun clapStartsAlertAndNotificationTapTurnsDetectionOff() {
        // Detection must be active and both permissions granted before the service is built from
        // the start request that startDetection queued.
        Settings.isActive = true
        Settings.sensitivity = 50
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        feed(*quiet, 20000, *quiet)
        DetectionService.startDetection(app)
        val service = Robolectric.buildService(DetectionService::class.java, started(DetectionService::class.java))
            .create().startCommand(0, 1).get()
        // Finds the detector thread by scanning all live threads and waits until it has read the
        // whole script.
        Thread.getAllStackTraces().keys.filterIsInstance<NewDetectorThread>().forEach { it.join(5000) }
        // The default of true makes a missing STOP_MUSIC extra fail, so the clap must start
        // SoundService with an explicit false.
        assertFalse(started(SoundService::class.java).getBooleanExtra("STOP_MUSIC", true))

        // The notification's RemoteViews are inflated into a throwaway FrameLayout so the tap on
        // layoutNoti can be simulated. The tap must open HomeActivity and clear isActive.
        shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
            .findViewById<View>(R.id.layoutNoti).performClick()
        // next(0) only runs posted work, without advancing time.
        assertTrue(AppRunner.next(0) is HomeActivity)
        assertFalse(Settings.isActive)
    }

    @Test
    fun alertPlaysVibratesFlashesAndStops() {
        AppRunner.start(Intent(app, HomeActivity::class.java))
        // The media info below gives the dog barking resource 60 s of length, so playback outlasts
        // the 5 s alert.
        Settings.currentID = 2
        Settings.isSound = true
        Settings.isVibrate = true
        Settings.isFlashLight = true
        Settings.flashMode = "SOS_MODE"
        // A 5 s duration: the idles below put the check at 3.75 s, still running, and at 5.75 s,
        // stopped by itself.
        Settings.duration = 5
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.dog_barking}"),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        // Camera "0" reports a flash unit, so the torch can be switched and read back.
        val camera = shadowOf(app.getSystemService(CameraManager::class.java))
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        val intent = Intent(app, SoundService::class.java).putExtra("STOP_MUSIC", false)
        val first = Robolectric.buildService(SoundService::class.java, intent).create().startCommand(0, 1)
        val service = first.get()

        assertTrue(service.mPlayer!!.isPlaying)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertTrue(camera.getTorchMode("0"))
        val looper = shadowOf(Looper.getMainLooper())
        // SOS blinks: the torch goes off after 700 ms.
        looper.idleFor(Duration.ofMillis(750))
        assertFalse(camera.getTorchMode("0"))
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(shadowOf(service).isStoppedBySelf)
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The first service is destroyed before a second one is built with the same start intent.
        first.destroy()

        val stop = Intent(app, SoundService::class.java).putExtra("STOP_MUSIC", true)
        // The second service starts with STOP_MUSIC false and keeps running, and only the later
        // command carrying STOP_MUSIC true stops it.
        val second = Robolectric.buildService(SoundService::class.java, intent).create().startCommand(0, 1)
        assertFalse(shadowOf(second.get()).isStoppedBySelf)
        assertTrue(shadowOf(second.withIntent(stop).startCommand(0, 2).get()).isStoppedBySelf)
        // The stop itself puts the light and the vibration out.
        assertFalse(camera.getTorchMode("0"))
        assertFalse(vibrator().isVibrating)
        // A later clap on the same service alerts again, loops included.
        second.withIntent(intent).startCommand(0, 3)
        looper.idleFor(Duration.ofMillis(1500))
        assertTrue(vibrator().isVibrating)
    }

    @Test
    fun alertRunsWhenItsSoundIsMissingOrBroken() {
        // Two cases, an id with no row (99) and a custom row whose file throws IOException. Both
        // must leave mPlayer null while vibration still runs.
        Settings.isSound = true
        Settings.isVibrate = true
        val dao = AnimalDatabase.getInstance(app).animalDao()
        // The row's real id is read back by name below rather than taken from the constructor.
        dao.insert(Animal(0, R.drawable.mic_record, R.drawable.mic_record, "Broken", R.raw.micro, "/sdcard/broken.3gp", true))
        // Opening this path as a data source throws, as if the recorded file were damaged.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/broken.3gp"), IOException("broken"))
        for (id in listOf(99, dao.allAnimals.single { it.name == "Broken" }.id)) {
            Settings.currentID = id
            val service = Robolectric.buildService(SoundService::class.java, Intent(app, SoundService::class.java))
                .create().startCommand(0, 1)
            assertEquals(null, service.get().mPlayer)
            assertTrue(vibrator().isVibrating)
            // Each service is destroyed so the next case starts from a new one.
            service.destroy()
        }
    }
}
