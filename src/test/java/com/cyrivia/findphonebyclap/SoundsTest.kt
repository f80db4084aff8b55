/*
 * Exercises Home's sound list, turning detection on and off, applying a sound with its duration
 * and volume, and recording and saving a custom sound. reset runs before each test: it turns off
 * interstitial and highlight ads, empties the animal table and gives every media source 3 s of
 * length so players can prepare. Home is built through an ActivityController so a test can pause
 * and resume it around a screen it opened. click taps only views that are shown.
 */
package com.cyrivia.findphonebyclap

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.extension.getAnimalDao
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.screen.play.CustomSoundActivity
import com.cyrivia.findphonebyclap.service.DetectionService
import com.cyrivia.findphonebyclap.utils.Settings
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SoundsTest {
    private val app get() = AppRunner.app
    private val dao get() = app.getAnimalDao()

    @Before
    fun reset() {
        // Ads are off by default so taps lead straight to their screens.
        AdsManager.setIsShowInterAds(false)
        AdsManager.setIsShowHighlightSound(false)
        // After the table is emptied, opening Home is expected to leave five built-in rows, as the
        // first test asserts.
        dao.deleteAll()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    private fun grant() = shadowOf(app).grantPermissions(RECORD_AUDIO, POST_NOTIFICATIONS, READ_MEDIA_AUDIO)

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rvAnimal)

    /** Taps tile [pos] on Home and returns the intent it launched. */
    private fun tap(home: Activity, pos: Int): Intent {
        rv(home).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return shadowOf(app).nextStartedActivity
    }

    /** Taps view [id] as a user would: only when it is on screen. */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).run { assertTrue(isShown && performClick()) }

    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun homeListsSoundsAndOpensThem() {
        val home = home().get()
        // Six tiles for five rows: the extra tile at position 5 opens CustomSoundActivity.
        assertEquals(6, rv(home).adapter!!.itemCount)
        assertEquals(5, dao.allAnimals.size)
        val i = tap(home, 1)
        assertEquals("PlaySoundActivity", i.component!!.shortClassName.substringAfterLast('.'))
        // Tile 1 passes the id of row 1 as the ID extra.
        assertEquals(dao.allAnimals[1].id, i.getIntExtra("ID", 0))
        assertEquals("CustomSoundActivity", tap(home, 5).component!!.shortClassName.substringAfterLast('.'))
    }

    @Test
    fun switchTurnsDetectionOnAndOff() {
        Settings.isActive = false
        // With highlight sound on, Home shows the first-run dialog whose btnActive is tapped
        // below.
        Settings.ratingExitTimeShow = 0
        AdsManager.setIsShowHighlightSound(true)
        val home = home().get()
        // The first-run dialog's button, like the switch, asks for the permissions first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnActive).performClick()
        assertFalse(Settings.isActive)
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("PermissionActivity"))
        click(home, R.id.btnActive)
        assertFalse(Settings.isActive)
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("PermissionActivity"))

        // Once granted, the switch starts DetectionService. Stopped services are drained so the
        // next stop check sees only this one.
        grant()
        click(home, R.id.btnActive)
        assertTrue(Settings.isActive)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        while (shadowOf(app).nextStoppedService != null) Unit
        click(home, R.id.btnActive)
        assertFalse(Settings.isActive)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Turning detection off shows the rating dialog. After it is dismissed, another on-off
        // cycle must not show a new one.
        val rating = ShadowDialog.getLatestDialog()
        assertNotNull(rating.findViewById(R.id.btnRating))
        rating.dismiss()
        click(home, R.id.btnActive)
        click(home, R.id.btnActive)
        assertSame(rating, ShadowDialog.getLatestDialog())

        // The first back only toasts, and a second back finishes.
        home.onBackPressed()
        assertEquals(app.getString(R.string.txt_press_again_to_exit), toast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun applySavesSoundAndDurationAndStartsDetection() {
        grant()
        Settings.isActive = false
        val home = home().get()
        val intent = tap(home, 1)
        val play = AppRunner.start(intent)
        // The later tap wins, so the saved duration is 60 s.
        click(play, R.id.tv30s)
        click(play, R.id.tv1m)

        val sb = play.findViewById<SeekBar>(R.id.sbVolume)
        // One DPAD_LEFT step lowers the seek bar, and the music volume must follow as max times
        // progress over 100 in integer math, e.g. max 15 and progress 90 give 13.
        sb.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        val am = app.getSystemService(AudioManager::class.java)
        val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(max * sb.progress / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC))

        click(play, R.id.btnApply)
        assertEquals(intent.getIntExtra("ID", 0), Settings.currentID)
        assertEquals(60, Settings.duration)
        assertEquals(app.getString(R.string.txt_successfully), toast())
        assertTrue(play.isFinishing)
        // Apply finishes with RESULT_OK, which Home receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(play).resultCode)

        // Receiving that result on Home is what turns detection on and starts the service.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(Settings.isActive)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun recordedSoundSavedUnderNewNameJoinsHome() {
        grant()
        val hc = home()
        val custom = AppRunner.start(tap(hc.get(), 5))
        // Home is paused while the custom screen runs and resumed after the save, when it must
        // show the new tile.
        hc.pause()
        click(custom, R.id.lottieViewRecord)
        // Three seconds of recording, so the duration after Done reads 00:00:03.
        idle(3)
        click(custom, R.id.ivDone)
        idle(1)
        assertEquals("00:00:03", custom.findViewById<TextView>(R.id.tvDuration).text.toString())
        click(custom, R.id.tvSave)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edtFileName)
        val before = dao.allAnimals.size

        // A blank name and an existing name are rejected with their toasts and add no row.
        name.setText(" ")
        dialog.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(app.getString(R.string.txt_invalid_name), toast())
        name.setText(dao.allAnimals[0].name)
        dialog.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(app.getString(R.string.txt_name_already_exist), toast())
        assertEquals(before, dao.allAnimals.size)

        name.setText("My clap")
        dialog.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(custom.isFinishing)
        val row = dao.allAnimals.single { it.name == "My clap" }
        assertTrue(row.isCustomSound)
        // The row is saved as a custom sound with a .3gp audio path.
        assertTrue(row.audio.endsWith(".3gp"))

        hc.resume()
        idle(1)
        // Seven tiles: the five built-in rows, the new row and the custom tile.
        assertEquals(7, rv(hc.get()).adapter!!.itemCount)
        assertTrue("My clap" in AppRunner.texts(rv(hc.get())))
    }

    @Test
    fun previewAgainAndLeavingWhileRecordingFreeWhatRan() {
        grant()
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media player created is recorded so its state can be checked.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val c = Robolectric.buildActivity(CustomSoundActivity::class.java).setup()
        click(c.get(), R.id.lottieViewRecord)
        idle(2)
        click(c.get(), R.id.ivDone)
        // Two previews create two players, and the first is released to END.
        click(c.get(), R.id.ivDone)
        assertEquals(2, players.size)
        assertEquals(ShadowMediaPlayer.State.END, players[0].state)

        val timer = c.get().findViewById<TextView>(R.id.tvTimer)
        // Cancel, then start a new recording and destroy the screen mid-way. The timer must stop,
        // so its text is unchanged 3 s later.
        click(c.get(), R.id.ivCancel)
        click(c.get(), R.id.ivPlay)
        idle(2)
        c.pause().stop().destroy()
        val shown = timer.text.toString()
        idle(3)
        assertEquals(shown, timer.text.toString())
    }
}
