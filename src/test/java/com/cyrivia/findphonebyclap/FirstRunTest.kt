/*
 * Walks the first-run path of splash, language choice, intro pager and permission screen to Home,
 * asserting which screen each step asks for. Screens start through AppRunner. nextScreen drains
 * pending main-looper work and pops the next requested activity without starting it, so a test can
 * check where a tap leads and stop there. Permissions and overlay access are granted through
 * Robolectric shadows. The language test runs under a Vietnamese device locale to show that the
 * chosen language, not the system one, decides the texts.
 */
package com.cyrivia.findphonebyclap

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.screen.intro.IntroActivity
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.screen.language.adapter.LanguageAdapter
import com.cyrivia.findphonebyclap.screen.permission.GuidePermissionActivity
import com.cyrivia.findphonebyclap.screen.permission.PermissionActivity
import com.cyrivia.findphonebyclap.screen.splash.SplashActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val app get() = AppRunner.app

    /**
     * With FROM_HOME true, the language screen is expected to return to Home instead of going on
     * to the intro.
     */
    private fun start(cls: Class<out Activity>, fromHome: Boolean = false) =
        AppRunner.start(Intent(app, cls).putExtra("FROM_HOME", fromHome))

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** The screen the app asked for next, without starting it. */
    private fun nextScreen(): String? {
        // Queued main-looper work runs first, so navigation posted by a tap is recorded before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    private fun sw(a: Activity, id: Int) = a.findViewById<SwitchCompat>(id)

    /**
     * These three runtime permissions plus overlay access are what the tests treat as everything
     * the permission screen needs.
     */
    private fun grantAll() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
    }

    @Test
    fun launcherReachesLanguage() {
        // The launch intent resolves to SplashActivity, which after 10 s of looper time asks for
        // LanguageActivity.
        assertTrue(AppRunner.launch() is SplashActivity)
        assertTrue(AppRunner.next() is LanguageActivity)
        // Consent from the earlier launch: the splash still goes on once.
        AppRunner.launch()
        assertTrue(AppRunner.next() is LanguageActivity)
        // Nothing else is queued, so the second launch requested Language only once.
        assertEquals(null, nextScreen())
        // Declined consent: no ads, but the app goes on.
        val consent = UserMessagingPlatform.getConsentInformation(app)
        // Reset in finally so the declined state cannot leak into later checks even if the
        // assertion fails.
        consent.isConsentDeclined = true
        try {
            AppRunner.launch()
            assertTrue(AppRunner.next() is LanguageActivity)
        } finally {
            consent.isConsentDeclined = false
        }
    }

    @Test
    @Config(qualifiers = "vi-rVN")
    fun chosenLanguageIsSavedAndShownOnIntro() {
        // Under the Vietnamese locale the list keeps a fixed order, and row 1 is Spanish.
        val a = start(LanguageActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val rv = a.findViewById<RecyclerView>(R.id.rvLanguage)
        val rows = (rv.adapter as LanguageAdapter).countries
        assertEquals(listOf("en", "es", "vi", "hi", "de", "pt", "ar"), rows.map { it.locale })
        // Row 1 is picked, then the tick saves it as the app language.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        click(a, R.id.btnTickLanguage)

        assertEquals("es", Utils.getLanguageCode(app))
        assertTrue(Utils.isLanguageSet(app))
        // The flag drawable is stored in the "DoorLock" preferences under KEY_FLAG.
        assertEquals(R.drawable.ic_flag_spain,
            app.getSharedPreferences("DoorLock", 0).getInt(Constants.KEY_FLAG, 0))
        val intro = AppRunner.next() as IntroActivity
        // The intro's button and texts come out in Spanish even though the device locale is
        // Vietnamese.
        assertEquals("Siguiente", intro.findViewById<TextView>(R.id.btnNext).text.toString())
        assertTrue(AppRunner.texts(intro.window.decorView).contains("Aplaude para encontrar tu teléfono"))
    }

    @Test
    fun languageOpenedFromHomeReturnsHome() {
        // Ticking without picking a row keeps "en" and leads back to Home.
        val a = start(LanguageActivity::class.java, fromHome = true)
        click(a, R.id.btnTickLanguage)
        assertEquals("en", Utils.getLanguageCode(app))
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }

    /** Next through the pages; returns the screen Get started leads to. */
    private fun throughIntro(): String? {
        // Three pages. Two taps on Next move the pager without leaving the screen, and the third
        // tap, on the relabelled Get started button, navigates.
        val a = start(IntroActivity::class.java)
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        for (page in 1..2) {
            click(a, R.id.btnNext)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Robolectric draws no frames: draw one so the pager's scroll settles.
            a.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            assertEquals(page, pager.currentItem)
            assertEquals(null, nextScreen())
        }
        assertEquals(a.getString(R.string.txt_get_started),
            a.findViewById<TextView>(R.id.btnNext).text.toString())
        click(a, R.id.btnNext)
        return nextScreen()
    }

    @Test
    fun introLeadsToPermissionsThenHomeWhenAllGranted() {
        // Without permissions Get started leads to PermissionActivity, and with all granted it
        // skips straight to Home.
        assertEquals(PermissionActivity::class.java.name, throughIntro())
        grantAll()
        assertEquals(HomeActivity::class.java.name, throughIntro())
    }

    @Test
    fun permissionsGrantedEnableContinueToHome() {
        // The first screen opens the overlay flow and is destroyed while it is open. The loop
        // after it empties the started-activity queue so later checks see only new requests.
        ShadowSettings.setCanDrawOverlays(false)
        // Closed while the overlay settings are open: its polling ends with it.
        Robolectric.buildActivity(PermissionActivity::class.java).setup().apply {
            sw(get(), R.id.btnSwitchOverlayPermission).performClick()
        }.pause().stop().destroy()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val a = start(PermissionActivity::class.java)
        val audio = sw(a, R.id.btnSwitchAudioPermission)
        assertFalse(audio.isChecked)
        assertFalse(a.findViewById<TextView>(R.id.btnContinue).isEnabled)
        // Continue is clicked although disabled, to check that it only shows the denied toast and
        // opens nothing.
        click(a, R.id.btnContinue)
        assertEquals(a.getString(R.string.txt_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextScreen())

        audio.performClick()
        // The audio switch must request RECORD_AUDIO. The grant is delivered by calling
        // onRequestPermissionsResult with request code 100 and result 0, PERMISSION_GRANTED, after
        // which the switch is checked and locked.
        assertEquals(RECORD_AUDIO, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        a.onRequestPermissionsResult(100, arrayOf(RECORD_AUDIO), intArrayOf(0))
        assertTrue(audio.isChecked)
        assertFalse(audio.isEnabled)

        while (shadowOf(app).nextStartedActivity != null) Unit
        sw(a, R.id.btnSwitchOverlayPermission).performClick()
        // One tap opens the overlay settings and the guide once each.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .map { it.action ?: it.component!!.className }.toList()
        // Each intent is named by its action if it has one, else by its class, so the settings
        // intent and the guide activity compare in one set. A size of 2 rules out duplicates.
        assertEquals(setOf(GuidePermissionActivity::class.java.name, ACTION_MANAGE_OVERLAY_PERMISSION), opened.toSet())
        assertEquals(2, opened.size)
        grantAll()
        // One second of looper time lets the screen notice the new overlay grant and relaunch
        // itself in a new task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val relaunch = shadowOf(app).nextStartedActivity
        // The relaunch is the only request, since nothing else follows it in the queue.
        assertEquals(null, nextScreen())
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting the relaunch gives a PermissionActivity whose switches all show granted and
        // whose Continue leads Home.
        val b = AppRunner.start(relaunch)
        assertTrue(b is PermissionActivity)
        for (id in listOf(R.id.btnSwitchStoragePermission, R.id.btnSwitchOverlayPermission,
                R.id.btnSwitchNotificationPermission)) assertTrue(sw(b, id).isChecked)
        assertTrue(b.findViewById<TextView>(R.id.btnContinue).isEnabled)
        click(b, R.id.btnContinue)
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }
}
