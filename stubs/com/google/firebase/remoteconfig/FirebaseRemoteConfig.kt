// Stand-in for Firebase Remote Config: no fetch; the values are the defaults XML handed to setDefaultsAsync.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    /**
     * Reads <defaultsMap><entry><key>…</key><value>…</value></entry>…</defaultsMap>. No Context is
     * handed in, so the running application is taken from the framework.
     */
    fun setDefaultsAsync(resourceId: Int) {
        val context = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
        val parser = context.resources.getXml(resourceId)
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText()
                "value" -> values[key] = parser.nextText()
            }
        }
        parser.close()
    }

    fun fetchAndActivate() = Task<Boolean>()

    fun getBoolean(key: String) = values[key].equals("true", ignoreCase = true)

    fun getLong(key: String) = values[key]?.toLongOrNull() ?: 0L

    fun getString(key: String) = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        fun getInstance() = instance
    }
}
