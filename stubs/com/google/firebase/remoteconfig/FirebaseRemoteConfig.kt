// Stand-in for Firebase Remote Config (no server here): a fetch activates the app's res/xml/remote_config_defaults values.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200L

        internal fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var active: Map<String, String> = emptyMap()

    /**
     * The settings, including the minimum fetch interval, are ignored here, whereas the real
     * client applies them to later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task(true, null)

    fun fetchAndActivate(): Task<Boolean> {
        // Before initializeApp this returns a failed task. The real
        // FirebaseRemoteConfig.getInstance throws IllegalStateException when no default
        // FirebaseApp exists.
        val context = FirebaseApp.instance?.context ?: return Task(false, null)
        active = readDefaults(context)
        return Task(true, true)
    }

    fun getString(key: String): String = active[key] ?: ""

    private fun readDefaults(context: Context): Map<String, String> {
        val values = HashMap<String, String>()
        val id = context.resources.getIdentifier("remote_config_defaults", "xml", context.packageName)
        if (id == 0) return values
        val parser = context.resources.getXml(id)
        try {
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "entry") {
                            key = null
                            value = null
                        }
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) values[key] = value ?: ""
                        tag = null
                    }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return values
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
