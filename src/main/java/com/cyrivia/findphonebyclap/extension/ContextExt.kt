/*
 * Stateless helpers shared by the screens: the animal DAO lookup, status bar colour, short toasts,
 * timer formatting, torch control through Camera2, and vibration. The torch and vibration helpers
 * branch on the API level, so callers can use them on any version.
 */
package com.cyrivia.findphonebyclap.extension

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.cyrivia.findphonebyclap.data.dao.AnimalDao
import com.cyrivia.findphonebyclap.data.db.AnimalDatabase

fun Context.getAnimalDao(): AnimalDao = AnimalDatabase.getInstance(this).animalDao()

fun changeStatusBarColor(activity: Activity, @ColorRes color: Int) {
    changeStatusBarColor(activity, activity, color)
}

fun changeStatusBarColor(context: Context, activity: Activity, @ColorRes color: Int) {
    // The colour is resolved against context but applied to the activity's window; the
    // two-argument form passes the activity for both.
    activity.window.statusBarColor = ContextCompat.getColor(context, color)
}

fun showNotice(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showNotice(context: Context, @StringRes message: Int) {
    showNotice(context, context.getString(message))
}

@JvmName("showNoticeExt")
fun Context.showNotice(@StringRes message: Int) = showNotice(this, message)

// 5 gives "05".
fun convertTwoDigits(value: Long): String {
    return value.toString().padStart(2, '0')
}

// Milliseconds as hh:mm:ss, the form of the recording timer.
fun getDuration(milliseconds: Int): String {
    // Whole seconds; the remainder is dropped. 3 725 000 ms gives 3725 s, and 3725/3600=1,
    // 3725/60%60=2, 3725%60=5 make 01:02:05. Hours are not capped, so 100 hours print as 100.
    val seconds = milliseconds / 1000L
    return convertTwoDigits(seconds / 3600) + ":" + convertTwoDigits(seconds / 60 % 60) + ":" +
            convertTwoDigits(seconds % 60)
}

fun isHasFlashLight(context: Context): Boolean {
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
}

fun turnFlashlightOn(context: Context) {
    setTorchMode(context, true)
}

fun turnFlashlightOff(context: Context) {
    setTorchMode(context, false)
}

// Uses the first camera with a flash unit; without one nothing happens.
private fun setTorchMode(context: Context, enabled: Boolean) {
    // Camera2 torch mode needs API 23; below that the call does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    try {
        val cameraId = cameraManager.cameraIdList.firstOrNull {
            // Asks each camera for FLASH_INFO_AVAILABLE; firstOrNull stops at the first match.
            cameraManager.getCameraCharacteristics(it)
                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: return
        cameraManager.setTorchMode(cameraId, enabled)
    } catch (e: CameraAccessException) {
        // Only CameraAccessException is caught; the stack trace is printed and the torch stays as
        // it was.
        e.printStackTrace()
    }
}

fun getVibrator(context: Context): Vibrator? {
    return context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
}

fun Vibrator.vibrateOneShot(milliseconds: Long) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // createOneShot needs API 26; older versions use the plain millisecond overload.
        vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrate(milliseconds)
    }
}

// Repeats the pattern from its start until cancel().
fun Vibrator.vibrateWaveform(pattern: LongArray) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Repeat index 0 loops from the first entry; the timings alternate off and on, starting
        // with an off time.
        vibrate(VibrationEffect.createWaveform(pattern, 0))
    } else {
        vibrate(pattern, 0)
    }
}
