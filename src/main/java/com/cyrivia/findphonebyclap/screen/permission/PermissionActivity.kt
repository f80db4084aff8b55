/*
 * Presents the app's runtime permissions as switches and controls the way on to HomeActivity.
 * updateViewIfGranted mirrors each grant onto its switch and onto the Continue button, and it runs
 * from initView, from onResume and after granted request results. Tapping an ungranted switch
 * resets it and asks the extension helpers to request the permission. The overlay switch instead
 * opens system settings plus GuidePermissionActivity and polls every 100 ms through
 * checkOverlaySetting until the grant arrives. Continue shows an ad through AdsManager, and the
 * AdsListener callbacks show a loading layer and then move to HomeActivity.
 */
package com.cyrivia.findphonebyclap.screen.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsListener
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.ads.TemplateView
import com.cyrivia.findphonebyclap.extension.isAllPermissionGranted
import com.cyrivia.findphonebyclap.extension.isCameraPermissionGranted
import com.cyrivia.findphonebyclap.extension.isNotificationPermissionGranted
import com.cyrivia.findphonebyclap.extension.isOverlayPermissionGranted
import com.cyrivia.findphonebyclap.extension.isRecordAudioPermissionGranted
import com.cyrivia.findphonebyclap.extension.isStoragePermissionGranted
import com.cyrivia.findphonebyclap.extension.requestAudioPermission
import com.cyrivia.findphonebyclap.extension.requestCameraPermission
import com.cyrivia.findphonebyclap.extension.requestNotificationPermission
import com.cyrivia.findphonebyclap.extension.requestStoragePermission
import com.cyrivia.findphonebyclap.extension.showNotice
import com.cyrivia.findphonebyclap.screen.BaseActivity
import com.cyrivia.findphonebyclap.screen.home.HomeActivity
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils

class PermissionActivity : BaseActivity(), AdsListener {
    /**
     * Main-looper handler that drives the checkOverlaySetting polling; its callbacks are removed
     * in onResume and onDestroy, so polling stops once the user is back on this screen or the
     * screen is gone.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * True while the overlay polling runs, so one tap, which reaches both overlay listeners, opens
     * settings only once.
     */
    private var mIsCheckingOverlay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        val templateView: TemplateView = findViewById(R.id.myTemplate)
        // The native ad loads into the template view using the ad unit id stored in
        // R.string.clap_native_permission_id.
        Utils.loadNativeAds(
            this, templateView, R.string.clap_native_permission_id
        )

        initView()
        handleEvents()
    }

    private fun initView() {
        // notification permission is shown only on OS version >= 33
        findViewById<RelativeLayout>(R.id.rlNotification).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE

        // visible or gone if OS version >= Marshmallow hide camera permission
        findViewById<RelativeLayout>(R.id.rlCamera).visibility =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) View.VISIBLE else View.GONE

        // Update view with data if permission granted
        updateViewIfGranted()

        // For example, on API 32 the plain description is used, and on API 33 or later the variant
        // is used that matches the notification row shown above.
        val resID = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            R.string.txt_permission_des else R.string.txt_permission_des_noti

        // The chosen string is a format whose placeholder takes the app name.
        findViewById<TextView>(R.id.tvDescription).text = String.format(
            getString(resID), getString(R.string.app_name)
        )
    }

    override fun onResume() {
        super.onResume()
        // Back on this screen, the overlay polling is no longer needed.
        mHandler.removeCallbacks(checkOverlaySetting)
        // Cleared so the next overlay tap can open settings again; without this, the guard in both
        // overlay listeners would block every later tap.
        mIsCheckingOverlay = false
        updateViewIfGranted()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(checkOverlaySetting)
    }

    /**
     * Each switch is checked and disabled once its permission is granted, so a granted permission
     * cannot be toggled off here. Setting isChecked fires the checked-change listeners, but they
     * act only on true for an ungranted permission. This method never writes that, so refreshing
     * does not start new requests.
     */
    private fun updateViewIfGranted() {
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked =
            isRecordAudioPermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isEnabled =
            !isRecordAudioPermissionGranted(this)

        findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).isChecked =
            isStoragePermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).isEnabled =
            !isStoragePermissionGranted(this)

        findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).isChecked =
            isOverlayPermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).isEnabled =
            !isOverlayPermissionGranted(this)

        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked =
            isNotificationPermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isEnabled =
            !isNotificationPermissionGranted(this)

        // Continue is enabled, and drawn white instead of gray, only when isAllPermissionGranted
        // reports true.
        if (isAllPermissionGranted(this)) {
            findViewById<TextView>(R.id.btnContinue).isEnabled = true
            findViewById<TextView>(R.id.btnContinue).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
        } else {
            findViewById<TextView>(R.id.btnContinue).isEnabled = false
            findViewById<TextView>(R.id.btnContinue).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color_gray_primary
                )
            )
        }
    }

    /**
     * Every permission switch has a click listener and a checked-change listener with the same
     * intent: if the permission is missing, force the switch back off and start the request. A
     * switch therefore shows on only after updateViewIfGranted sees the grant. Writing false from
     * inside a listener can fire the checked-change listener again with false, which it ignores.
     */
    private fun handleEvents() {
        // Audio Permission
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).setOnClickListener {
            if (!isRecordAudioPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
                requestAudioPermission(this)
            }
        }

        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isRecordAudioPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
                requestAudioPermission(this)
            }
        }

        // Storage Permission
        findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).setOnClickListener {
            if (!isStoragePermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).isChecked = false
                requestStoragePermission(this)
            }
        }
        findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isStoragePermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).isChecked = false
                requestStoragePermission(this)
            }
        }

        // Overlay Permission
        findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).setOnClickListener {
            // The guard stops a second launch while polling already runs, such as when the
            // checked-change listener has already handled the same tap.
            if (!isOverlayPermissionGranted(this) && !mIsCheckingOverlay) {
                findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).isChecked = false
                try {
                    // The package URI opens this app's own overlay entry; if that launch throws,
                    // the general overlay settings list opens instead.
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                }

                // The guide is started after the settings screen, so it appears on top of it.
                startActivity(Intent(this, GuidePermissionActivity::class.java))
                // Polling starts 100 ms later, and the flag set in this same pass keeps the other
                // overlay listener from launching again for this tap.
                mHandler.postDelayed(checkOverlaySetting, 100)
                mIsCheckingOverlay = true
            }
        }
        findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isOverlayPermissionGranted(this) && !mIsCheckingOverlay) {
                findViewById<SwitchCompat>(R.id.btnSwitchOverlayPermission).isChecked = false
                // Unlike the click path, this launches the general overlay settings list directly.
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                startActivity(Intent(this, GuidePermissionActivity::class.java))
                mHandler.postDelayed(checkOverlaySetting, 100)
                mIsCheckingOverlay = true
            }
        }

        // Notification Permission
        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).setOnClickListener {
            if (!isNotificationPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked = false
                requestNotificationPermission(this)
            }
        }
        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isNotificationPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked = false
                requestNotificationPermission(this)
            }
        }

        // camera Permission
        findViewById<SwitchCompat>(R.id.btnSwitchCamera).setOnClickListener {
            // The camera row is visible only below API 23, and updateViewIfGranted does not set
            // this switch, so its state changes only through these listeners and the user's taps.
            if (!isCameraPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchCamera).isChecked = false
                requestCameraPermission(this)
            }
        }
        findViewById<SwitchCompat>(R.id.btnSwitchCamera).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isCameraPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchCamera).isChecked = false
                requestCameraPermission(this)
            }
        }

        // The button is enabled only when isAllPermissionGranted holds, and this handler checks
        // audio, notification and camera again before showing the ad; otherwise a denial notice is
        // shown. AdsManager gets this activity as its AdsListener, whose callbacks are below.
        findViewById<TextView>(R.id.btnContinue).setOnClickListener {
            if (isRecordAudioPermissionGranted(this)
                && isNotificationPermissionGranted(this)
                && isCameraPermissionGranted(this)
            ) AdsManager.showAds(this, this)
            else showNotice(this, R.string.txt_permission_denied)
        }
    }

    /**
     * Polls for the overlay grant. Below API 23 it returns without reposting, which ends polling.
     * From API 23 on it checks Settings.canDrawOverlays and reposts itself every 100 ms until that
     * is true, so a grant after about 2 s costs about 20 checks.
     */
    private val checkOverlaySetting: Runnable = object : Runnable {
        override fun run() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
            if (Settings.canDrawOverlays(this@PermissionActivity)) {
                Utils.onShow = false

                val i = Intent(this@PermissionActivity, PermissionActivity::class.java)
                // CLEAR_TASK works only with NEW_TASK; together they replace this screen.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // The new cleared task drops this instance and the guide screen with it, and
                // brings a fresh PermissionActivity to the front, whose updateViewIfGranted shows
                // the overlay switch on.
                startActivity(i)
            } else mHandler.postDelayed(this, 100)
        }
    }

    // Check the results of the permission request
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the audio, storage and notification codes are handled. Other results leave the
        // switches to be refreshed by onResume.
        when (requestCode) {
            // check audio record permission
            Constants.AUDIO_REQUEST_CODE -> {
                // An empty grantResults means the request was cancelled, which counts as a denial;
                // only the first result is read.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateViewIfGranted()
                } else findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
            }

            // check Read/ Write external storage permission
            Constants.STORAGE_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    updateViewIfGranted()
                } else findViewById<SwitchCompat>(R.id.btnSwitchStoragePermission).isChecked = false
            }

            // check notification permission
            Constants.NOTIFICATION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    updateViewIfGranted()
                } else findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked =
                    false
            }
        }
    }

    /**
     * The loading layer shown by onWaitAds is hidden and HomeActivity is opened. This screen then
     * finishes so that back does not return to it.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE

        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Shows the loading layer while the ad is pending; onAdDismissed hides it again.
     */
    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
