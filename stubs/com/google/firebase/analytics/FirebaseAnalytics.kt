// Stand-in for Firebase Analytics (no server here): logged events and their parameters go to android.util.Log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.joinToString { "$it=${params.get(it)}" } ?: ""
        // Only logged here; the real client sends events.
        Log.i("FirebaseAnalytics", "logEvent $name {$text}")
    }
}
