/*
 * Checks two app-wide rules: the permission-check helpers and the update-version dialog.
 * permissionChecks flips runtime permissions and overlay access through shadows and compares all
 * five checks at once, which shows that the combined check needs every other one. update sets the
 * version bounds relative to the installed version code, opens the dialog on a SettingsActivity,
 * and reports what the dialog shows and what its buttons do.
 */
package com.cyrivia.findphonebyclap

import android.Manifest
import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import com.cyrivia.findphonebyclap.AppRunner.app
import com.cyrivia.findphonebyclap.extension.isAllPermissionGranted
import com.cyrivia.findphonebyclap.extension.isNotificationPermissionGranted
import com.cyrivia.findphonebyclap.extension.isOverlayPermissionGranted
import com.cyrivia.findphonebyclap.extension.isRecordAudioPermissionGranted
import com.cyrivia.findphonebyclap.extension.isStoragePermissionGranted
import com.cyrivia.findphonebyclap.extension.showUpdateVersionDialog
import com.cyrivia.findphonebyclap.screen.settings.SettingsActivity
import com.cyrivia.findphonebyclap.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * The order is audio, storage, overlay, notification, then the combined check, which the
     * expected lists below follow.
     */
    private fun checks() = listOf(isRecordAudioPermissionGranted(app), isStoragePermissionGranted(app),
        isOverlayPermissionGranted(app), isNotificationPermissionGranted(app), isAllPermissionGranted(app))

    @Test
    fun permissionChecks() {
        val perms = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app).denyPermissions(*perms)
        ShadowSettings.setCanDrawOverlays(false)
        assertEquals(List(5) { false }, checks())
        shadowOf(app).grantPermissions(*perms)
        // With the three permissions but no overlay, only the overlay check and the combined check
        // fail.
        assertEquals(listOf(true, true, false, true, false), checks())
        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(List(5) { true }, checks())
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(listOf(true, true, true, false, false), checks())
    }

    /** Returns (callback ran, "later" visible) before any tap, then whether "later" runs the callback. */
    private fun update(min: Long, cur: Long): List<Any?> {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val v = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        // min and cur are offsets from the installed code. An offset of 1 puts that bound above
        // the installed version, and 0 makes it equal.
        Constants.MINIMUM_VERSION_CODE = v + min
        Constants.CURRENT_VERSION_CODE = v + cur
        ShadowDialog.reset()
        var ran = false
        a.showUpdateVersionDialog { ran = true }
        // When no dialog appears, only the callback flag is returned.
        val d = ShadowDialog.getLatestDialog() ?: return listOf(ran)
        val later = d.findViewById<View>(R.id.btnDoLater)
        val out = listOf(ran, later.visibility == View.VISIBLE)
        // Go to store is tapped first and its market URI recorded. Later is tapped only when
        // visible, so a forced dialog can never run the callback.
        d.findViewById<View>(R.id.btnGotoStore).performClick()
        val store = shadowOf(app).nextStartedActivity?.dataString
        if (later.visibility == View.VISIBLE) later.performClick()
        return out + ran + store
    }

    @Test
    fun updateVersionChoice() {
        val store = "market://details?id=" + app.packageName
        // Below the minimum: a forced dialog with no later button. Below only the current version:
        // later shows and runs the callback. Up to date: no dialog, and the callback runs at once.
        assertEquals(listOf(false, false, false, store), update(1, 1))
        assertEquals(listOf(false, true, true, store), update(0, 1))
        assertEquals(listOf(true), update(0, 0))
        // The shared constants are reset so later tests do not see the offsets set above.
        Constants.MINIMUM_VERSION_CODE = 1
        Constants.CURRENT_VERSION_CODE = 1
    }
}
