/*
 * Robolectric tests of the ad flow through real activities: welcome-back after time in the
 * background, interstitial gating before a settings action, the time spacing between ads, and
 * native template visibility by flag. AppRunner supplies the app and starts activities. idle moves
 * the main looper clock, which the instrumented currentTimeMillis follows, so ad timing and delays
 * advance together. AdsManager is a single object, so flags set in one test stay set for later
 * ones.
 */
package com.cyrivia.findphonebyclap

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.welcomeback.WelcomeBackActivity
import com.cyrivia.findphonebyclap.screen.flash.FlashlightActivity
import com.cyrivia.findphonebyclap.screen.howtouse.HowToUseActivity
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.screen.settings.SettingsActivity
import com.cyrivia.findphonebyclap.screen.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Instrumented so their System.currentTimeMillis follows the looper clock that idle moves.
@Config(instrumentedPackages = ["com.cyrivia.findphonebyclap.ads", "com.cyrivia.findphonebyclap.utils"])
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Runs every main-looper task due within s seconds and moves the clock forward by that much.
     */
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Pops the oldest recorded start intent, so each call uses one up; null means nothing was
     * started since the last read.
     */
    private fun started() = shadowOf(AppRunner.app).nextStartedActivity
    private fun next() = started()?.component?.className

    /** Settings with a loaded interstitial, [distance] seconds between ads, well past any earlier ad. */
    private fun settings(distance: Int): Activity {
        AdsManager.setIsShowInterAds(true)
        AdsManager.distanceTimeShowSameAds = distance
        val s = AppRunner.start(Intent(AppRunner.app, SettingsActivity::class.java))
        AdsManager.loadAds(s)
        // Lets the asynchronous interstitial load finish before any click.
        idle(200)
        return s
    }

    private fun click(a: Activity) = a.findViewById<View>(R.id.btnFlash).performClick()

    @Test
    fun welcomeBackAfterAnotherApp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Lets the splash's delayed work run, so started() holds the intent it launched.
        idle(2)
        val lang = Robolectric.buildActivity(LanguageActivity::class.java, started()).setup()
        // Recorded before going to the background, so the count after resume can be compared with
        // it.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        splash.pause().stop().destroy()
        lang.pause().stop()
        // Twenty seconds in the background; the restart and resume then run BaseActivity.onResume,
        // which launches the welcome-back screen.
        idle(20)
        lang.restart().resume()
        // Each resume checks for the screen; the background watch is added only once.
        assertEquals(observers, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)
        val intent = started()
        assertEquals(WelcomeBackActivity::class.java.name, intent?.component?.className)
        val welcome = Robolectric.buildActivity(WelcomeBackActivity::class.java, intent).setup().get()
        assertFalse(welcome.isFinishing)
        idle(2)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun screenActionGoesThroughAd() {
        val s = settings(0)
        val loading = s.findViewById<View>(R.id.layoutLoadingAds)
        click(s)
        assertEquals(View.VISIBLE, loading.visibility)
        // The ad is up and onAdDismissed has not come yet, so no activity has been started.
        assertNull(next())
        idle(1)
        assertEquals(View.GONE, loading.visibility)
        assertEquals(FlashlightActivity::class.java.name, next())
        AdsManager.setIsShowInterAds(false)
        // With the flag off, the click navigates at once, without idling.
        click(s)
        assertEquals(FlashlightActivity::class.java.name, next())
    }

    @Test
    fun sameAdWaitsDistance() {
        val s = settings(30)
        click(s)
        idle(1)
        assertEquals(FlashlightActivity::class.java.name, next())
        // The first ad closed about 1 s after the first click. After 20 more seconds, 20 < 30, so
        // the next click navigates directly. After a further 10, 30 s have passed, so an ad shows
        // and navigation waits for idle(1).
        idle(20)
        click(s)
        assertEquals(FlashlightActivity::class.java.name, next())
        idle(10)
        click(s)
        assertNull(next())
        idle(1)
        assertEquals(FlashlightActivity::class.java.name, next())
    }

    @Test
    fun nativeTemplateByFlag() {
        val intent = Intent(AppRunner.app, HowToUseActivity::class.java)
        AdsManager.setIsShowNativeAds(false)
        val off = AppRunner.start(intent).findViewById<View>(R.id.myTemplate)
        idle(1)
        // With the native flag off, the template view is hidden.
        assertEquals(View.GONE, off.visibility)
        AdsManager.setIsShowNativeAds(true)
        val on = AppRunner.start(intent).findViewById<View>(R.id.myTemplate)
        idle(1)
        // With the flag on, the template must carry the loaded native ad's text after idle lets
        // the load finish.
        assertTrue(AppRunner.texts(on).contains("Stand-in ad"))
    }
}
