/*
 * Covers the Settings screen and what it opens: each entry's intent, the flashlight modes and
 * vibration switch, the sensitivity and alert duration choices, the how-to-use back path and the
 * rating dialog. Screens are reached the way a user reaches them, Home then Settings then the
 * entry, with AppRunner.next(1) starting whatever the last tap requested. Choices are checked in
 * the preferences named by Constants.APP_NAME. Some tests clear those first so a default cannot
 * pass for a saved value.
 */
package com.cyrivia.findphonebyclap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.cyrivia.findphonebyclap.AppRunner.app
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.screen.flash.FlashlightActivity
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val prefs get() = app.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)

    private fun home() = AppRunner.start(Intent(app, HomeActivity::class.java))

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each call builds a fresh Home and Settings. next(1) lets one second pass, then starts the
     * requested screen.
     */
    private fun settings() = home().run { click(R.id.btnSettings); AppRunner.next(1)!! }

    private fun open(id: Int) = settings().run { click(id); AppRunner.next(1)!! }

    /**
     * Pops the intent the tap requested without starting it, so a sequence of taps yields its
     * intents in order.
     */
    private fun Activity.nextIntent(id: Int): Intent { click(id); return shadowOf(app).nextStartedActivity }

    @Test
    fun settingsOpensScreensLinkAndShare() {
        val s = settings()
        assertEquals("FlashlightActivity", s.nextIntent(R.id.btnFlash).component!!.shortClassName.substringAfterLast('.'))
        assertEquals("SoundSensitivityActivity", s.nextIntent(R.id.btnSoundSensibility).component!!.shortClassName.substringAfterLast('.'))
        assertEquals("SettingSoundActivity", s.nextIntent(R.id.btnSettingSound).component!!.shortClassName.substringAfterLast('.'))
        val lang = s.nextIntent(R.id.btnLanguage)
        assertEquals(LanguageActivity::class.java.name, lang.component!!.className)
        assertTrue(lang.getBooleanExtra("FROM_HOME", false))
        val policy = s.nextIntent(R.id.btnPolicy)
        // The policy entry must open LINK_PRIVACY with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to Constants.LINK_PRIVACY, policy.action to policy.dataString)
        val share = s.nextIntent(R.id.btnShare)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps an ACTION_SEND whose text ends with this package's store id.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + app.packageName))
    }

    @Test
    fun flashlightDiscoTurnsTorchOnAndVibrationIsSaved() {
        // The flash feature plus a camera "0" with a flash unit let the torch be switched and read
        // back.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val cm = app.getSystemService(CameraManager::class.java)
        val ch = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(ch).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cm).addCamera("0", ch)
        // Cleared so each preference read below was written by a tap, not left over.
        prefs.edit().clear().commit()
        val f = open(R.id.btnFlash)
        f.click(R.id.btnDiscoMode)
        assertTrue(shadowOf(cm).getTorchMode("0"))
        assertEquals(Constants.DISCO_MODE, prefs.getString(Constants.FLASH_MODE, null))
        // The first tap saves vibrate false. The second turns it back on, and heartbeat then sets
        // the vibrate mode.
        f.click(R.id.btnSwitchVibrate)
        assertEquals(false, prefs.getBoolean(Constants.VIBRATE, true))
        f.click(R.id.btnSwitchVibrate)
        f.click(R.id.btnHeartbeat)
        assertEquals(true, prefs.getBoolean(Constants.VIBRATE, false))
        assertEquals(Constants.HEART_BEAT, prefs.getString(Constants.VIBRATE_MODE, null))

        // Leaving between two blinks ends the run: the light stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A fresh flashlight screen in disco mode is paused 255 ms in, and one more second must
        // leave the torch off.
        val c = Robolectric.buildActivity(FlashlightActivity::class.java).setup()
        c.get().click(R.id.btnDiscoMode)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(255))
        c.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(shadowOf(cm).getTorchMode("0"))
    }

    @Test
    fun sensitivityPickIsSaved() {
        val s = open(R.id.btnSoundSensibility)
        s.click(R.id.rb30x)
        s.click(R.id.btnSetSensitivity)
        assertEquals(30, prefs.getInt(Constants.SENSITIVITY, 0))
        assertEquals(app.getString(R.string.txt_successfully), ShadowToast.getTextOfLatestToast())
        assertTrue(s.isFinishing)
    }

    @Test
    fun alertDurationPickIsSaved() {
        val s = settings()
        // Each option saves its seconds, and rbNever is expected to save 100.
        for ((rb, sec) in listOf(R.id.rb5s to 5, R.id.rb10s to 10, R.id.rb15s to 15,
            R.id.rb30s to 30, R.id.rb90s to 90, R.id.rbNever to 100)) {
            s.click(R.id.btnSettingSound)
            // Sound settings are reopened from the same Settings screen for every option, then the
            // choice is set.
            AppRunner.next(1)!!.run { click(rb); click(R.id.btnSetDuration) }
            assertEquals(sec, prefs.getInt(Constants.DURATION, 0))
        }
    }

    @Test
    fun howToUseOpensAndBackGoesThroughAds() {
        // Loading is forced visible, back must hide it and finish the screen, and the ads flag is
        // cleared right after so other tests do not see it.
        AdsManager.setIsShowAdsWhenClickButtonBack(true)
        val h = home().run { click(R.id.tvHowToUse); AppRunner.next(1)!! }
        val loading = h.findViewById<View>(R.id.layoutLoadingAds)
        loading.visibility = View.VISIBLE
        h.click(R.id.btnBack)
        AdsManager.setIsShowAdsWhenClickButtonBack(false)
        assertEquals(View.GONE, loading.visibility)
        assertTrue(h.isFinishing)
    }

    @Test
    fun fiveStarsOpenStoreAndMarkRated() {
        // Cleared so isRating starts false and only the five-star rating can set it.
        prefs.edit().clear().commit()
        settings().click(R.id.btnRating)
        val d = ShadowDialog.getLatestDialog()
        // Five stars and then Rate must open the market page and mark the app rated.
        d.findViewById<ImageView>(R.id.ivStar5).performClick()
        d.findViewById<View>(R.id.btnRating).performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        assertTrue(Utils.isRating(app))
    }
}
