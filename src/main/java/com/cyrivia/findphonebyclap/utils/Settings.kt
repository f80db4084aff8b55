package com.cyrivia.findphonebyclap.utils

import android.content.Context
import android.content.SharedPreferences
import com.cyrivia.findphonebyclap.MyApplication

/**
 * The app's persisted settings, kept in the same preferences file as Utils' flags. The file is
 * looked up on each access through MyApplication.context, so nothing may read these before
 * MyApplication.onCreate has run.
 */
object Settings {
    private val prefs: SharedPreferences
        get() = MyApplication.context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)

    var isActive: Boolean
        get() = prefs.getBoolean(Constants.ACTIVE, false)
        set(value) = prefs.edit().putBoolean(Constants.ACTIVE, value).apply()

    var isHighlightSound: Boolean
        get() = prefs.getBoolean(Constants.HIGH_LIGHT_SOUND, false)
        set(value) = prefs.edit().putBoolean(Constants.HIGH_LIGHT_SOUND, value).apply()

    // Starts at 0, so the first turn-off of detection offers the rating dialog.
    var ratingExitTimeShow: Int
        get() = prefs.getInt(Constants.RATING, 0)
        set(value) = prefs.edit().putInt(Constants.RATING, value).apply()

    // Id of the chosen sound's row; 1 is the first built-in sound (cat).
    var currentID: Int
        get() = prefs.getInt(Constants.ID, 1)
        set(value) = prefs.edit().putInt(Constants.ID, value).apply()

    // Alert length in seconds; Constants.NEVER (100) means no limit.
    var duration: Int
        get() = prefs.getInt(Constants.DURATION, Constants.NEVER)
        set(value) = prefs.edit().putInt(Constants.DURATION, value).apply()

    var isSound: Boolean
        get() = prefs.getBoolean(Constants.SOUND, true)
        set(value) = prefs.edit().putBoolean(Constants.SOUND, value).apply()

    var isVibrate: Boolean
        get() = prefs.getBoolean(Constants.VIBRATE, true)
        set(value) = prefs.edit().putBoolean(Constants.VIBRATE, value).apply()

    var vibrateMode: String
        get() = prefs.getString(Constants.VIBRATE_MODE, Constants.DEFAULT) ?: Constants.DEFAULT
        set(value) = prefs.edit().putString(Constants.VIBRATE_MODE, value).apply()

    var isFlashLight: Boolean
        get() = prefs.getBoolean(Constants.FLASHLIGHT, true)
        set(value) = prefs.edit().putBoolean(Constants.FLASHLIGHT, value).apply()

    var flashMode: String
        get() = prefs.getString(Constants.FLASH_MODE, Constants.DEFAULT) ?: Constants.DEFAULT
        set(value) = prefs.edit().putString(Constants.FLASH_MODE, value).apply()

    // 20, 30, 40 or 50; 50 is what the sensitivity screen stores when nothing is picked.
    var sensitivity: Int
        get() = prefs.getInt(Constants.SENSITIVITY, 50)
        set(value) = prefs.edit().putInt(Constants.SENSITIVITY, value).apply()
}
