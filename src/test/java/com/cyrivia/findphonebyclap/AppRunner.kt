package com.cyrivia.findphonebyclap

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Does the host's part: starts activities the way the system would and lets time pass. */
object AppRunner {
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()

    /** Starts the LAUNCHER activity of the packaged manifest. */
    fun launch(): Activity =
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Lets [seconds] pass on the main looper, then starts the activity the app asked for, if any. */
    fun next(seconds: Long = 10): Activity? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return shadowOf(app).nextStartedActivity?.let { start(it) }
    }

    /** The texts of the visible TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
