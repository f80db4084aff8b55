/*
 * Gathers the app's shared string keys, request codes, timing values and a few settings in one
 * singleton object, so other code names a constant instead of repeating a literal. The const val
 * members are compile-time constants that are inlined at each use. The var members are
 * process-wide mutable state that any code can reassign at runtime, and they return to these
 * initial values on each new process.
 */
package com.cyrivia.findphonebyclap.utils

object Constants {

    const val ID: String = "ID"
    const val ACTIVE: String = "ACTIVE"
    const val KEY_IS_RATING: String = "KEY_IS_RATING"
    /**
     * Unlike EVENT_SCROLL and EVENT_SWIPE, this key ends in an underscore.
     */
    const val EVENT_CLICK: String = "event_click_"
    const val EVENT_SCROLL = "event_scroll"
    const val EVENT_SWIPE = "event_swipe"
    const val IS_SET_LANG: String = "isSetLang"
    const val KEY_LANG = "keyLang"
    const val SUFFIX_AUDIO = ".mp3"
    const val APP_NAME = "DoorLock"
    /**
     * These are Long literals, so they pass without conversion wherever a Long is expected.
     */
    const val DISCO_MODE_TIME = 250L
    const val SOS_MODE_TIME = 700L
    const val AUDIO = "AUDIO"
    const val VALUE = "VALUE"
    const val NEVER = 100
    /**
     * The five request codes run from 100 to 104 with no repeats, so a result callback can tell
     * its request apart by code alone.
     */
    const val AUDIO_REQUEST_CODE = 100
    const val OVERLAY_REQUEST_CODE = 101
    const val STORAGE_REQUEST_CODE = 102
    const val CAMERA_REQUEST_CODE = 103
    const val NOTIFICATION_REQUEST_CODE = 104


    //alarm
    const val VIBRATE: String = "VIBRATE"
    const val SOUND: String = "SOUND"
    const val FLASHLIGHT: String = "FLASHLIGHT"
    const val RATING: String = "RATING"
    const val VIBRATE_MODE: String = "VIBRATE_MODE"
    const val TYPE_ADS_OPEN: Int = 0
    const val TYPE_ADS_INTER: Int = 1
    const val HIGH_LIGHT_SOUND: String = "HIGH_LIGHT_SOUND"
    /**
     * This is a plain var, not a const. It starts false in each process and stays as set until
     * code reassigns it.
     */
    var IS_START_FOREGROUND_SERVICE: Boolean = false
    const val DURATION: String = "DURATION"
    const val TICK_TOCK: String = "TICK_TOCK"
    const val HEART_BEAT: String = "HEART_BEAT"
    const val ANIMATION: String = "ANIMATION"
    const val DEFAULT: String = "DEFAULT"
    const val NAME: String = "NAME"
    const val SUFFIX: String = ".webp"

    //flashlight
    const val FLASH_MODE: String = "FLASH_MODE"
    const val DISCO_MODE: String = "DISCO_MODE"
    const val SOS_MODE: String = "SOS_MODE"

    //detection
    const val STRONG: String = "STRONG"
    const val STOP_MUSIC: String = "STOP_MUSIC"
    const val DETECTION_TYPE: String = "DETECTION_TYPE"
    const val SENSITIVITY: String = "SENSITIVITY"
    const val FROM_HOME: String = "FROM_HOME"


    const val KEY_FLAG = "KEY_FLAG"
    // rating
    var MAX_TIME_AT_SPLASH: Long = 5000
    var RATING_EXIT_TIMES: Long = 1

    /**
     * Both start at 1, so they are equal until one is reassigned.
     */
    var CURRENT_VERSION_CODE: Long = 1
    var MINIMUM_VERSION_CODE: Long = 1


    var LINK_PRIVACY: String = "http://google.com"

    var NUMBER_OF_THEME: Int = 24

    var NATIVE_ADS_COLOR: String = "#4690F9"
}
