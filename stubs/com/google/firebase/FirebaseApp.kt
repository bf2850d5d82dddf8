// Stand-in for FirebaseApp (no Firebase project here): only keeps the application context for the other stand-ins.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(internal val context: Context) {

    companion object {
        @Volatile
        internal var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            // Never returns null here, unlike the real call.
            val app = FirebaseApp(context.applicationContext ?: context)
            instance = app
            return app
        }
    }
}
