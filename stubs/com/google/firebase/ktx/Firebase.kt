// Stand-in for the Firebase ktx entry point: the receiver of the Firebase.remoteConfig / Firebase.analytics properties.
package com.google.firebase.ktx

object Firebase
