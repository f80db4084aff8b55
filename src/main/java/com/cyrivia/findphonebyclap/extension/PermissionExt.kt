/*
 * Checks and requests the runtime permissions the app uses: microphone, audio storage, overlay,
 * notifications and camera. A check that depends on the API level reports granted where the
 * platform needs no runtime grant, so isAllPermissionGranted can AND them on any version. Requests
 * go through ActivityCompat with a separate Constants code per permission, so results reach the
 * activity's onRequestPermissionsResult and are told apart by that code.
 */
package com.cyrivia.findphonebyclap.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyrivia.findphonebyclap.utils.Constants

// Each check and request is called both with a Context/Activity argument and on a receiver;
// the receiver forms get their own JVM names.

private fun isGranted(context: Context, permission: String): Boolean {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

// Android 13 replaced external-storage reading with per-media permissions.
private val storagePermission: String
    get() = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
    else Manifest.permission.READ_EXTERNAL_STORAGE

fun isRecordAudioPermissionGranted(context: Context): Boolean {
    return isGranted(context, Manifest.permission.RECORD_AUDIO)
}

@JvmName("isRecordAudioPermissionGrantedExt")
fun Context.isRecordAudioPermissionGranted(): Boolean = isRecordAudioPermissionGranted(this)

// Notifications need a runtime grant only from Android 13.
fun isNotificationPermissionGranted(context: Context): Boolean {
    // Below API 33 this is always true.
    return Build.VERSION.SDK_INT < 33 || isGranted(context, Manifest.permission.POST_NOTIFICATIONS)
}

@JvmName("isNotificationPermissionGrantedExt")
fun Context.isNotificationPermissionGranted(): Boolean = isNotificationPermissionGranted(this)

fun isStoragePermissionGranted(context: Context): Boolean {
    return isGranted(context, storagePermission)
}

@JvmName("isStoragePermissionGrantedExt")
fun Context.isStoragePermissionGranted(): Boolean = isStoragePermissionGranted(this)

fun isOverlayPermissionGranted(context: Context): Boolean {
    // Settings here is android.provider.Settings, not the app's own Settings object. The overlay
    // grant is a user toggle checked by canDrawOverlays; below API 23 this returns true.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}

// From Android 6 the torch needs no camera permission (the permission screen hides its row there).
fun isCameraPermissionGranted(context: Context): Boolean {
    // Below API 23 this is an ordinary CAMERA grant check.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || isGranted(context, Manifest.permission.CAMERA)
}

// Everything the permission screen offers.
fun isAllPermissionGranted(context: Context): Boolean {
    // && stops at the first false, so later checks are skipped; the result is true only when all
    // five hold.
    return isRecordAudioPermissionGranted(context) && isStoragePermissionGranted(context)
            && isOverlayPermissionGranted(context) && isNotificationPermissionGranted(context)
            && isCameraPermissionGranted(context)
}

@JvmName("isAllPermissionGrantedExt")
fun Context.isAllPermissionGranted(): Boolean = isAllPermissionGranted(this)

fun requestAudioPermission(activity: Activity) {
    ActivityCompat.requestPermissions(
        activity, arrayOf(Manifest.permission.RECORD_AUDIO), Constants.AUDIO_REQUEST_CODE
    )
}

@JvmName("requestAudioPermissionExt")
fun Activity.requestAudioPermission() = requestAudioPermission(this)

fun requestStoragePermission(activity: Activity) {
    // The storage permission is picked per API level by storagePermission, so the request matches
    // what isStoragePermissionGranted checks.
    ActivityCompat.requestPermissions(activity, arrayOf(storagePermission), Constants.STORAGE_REQUEST_CODE)
}

@JvmName("requestStoragePermissionExt")
fun Activity.requestStoragePermission() = requestStoragePermission(this)

fun requestNotificationPermission(activity: Activity) {
    // Below API 33 nothing is requested and no result callback follows, so a caller must not wait
    // for one.
    if (Build.VERSION.SDK_INT >= 33) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), Constants.NOTIFICATION_REQUEST_CODE
        )
    }
}

fun requestCameraPermission(activity: Activity) {
    // Sent on any version, although from API 23 isCameraPermissionGranted already returns true.
    ActivityCompat.requestPermissions(
        activity, arrayOf(Manifest.permission.CAMERA), Constants.CAMERA_REQUEST_CODE
    )
}
