/*
 * Test helpers shared by the Robolectric tests, working on the in-memory database stub and on the
 * main looper. newUser clears every stored user and can write a fresh "main" record under the
 * fixed DEVICE id. read and the activity code both post their database callbacks to the main
 * looper, so idle must run before those results are visible. started and startedClass each take
 * the next intent off Robolectric's queue of started activities, so successive calls return the
 * started activities in order.
 */
package com.cydevio.chatgpt

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.content.res.AppCompatResources
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cydevio.chatgpt.model.MainModel
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Shared by the tests: the device's user record, the main looper, started activities.

const val DEVICE = "test-device"

/**
 * The Application of the test currently running; it is looked up on every access, so each test
 * gets its own.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

/** A fresh unpaid user on this device, with the given free-query count (none: no record yet). */
fun newUser(count: String?) {
    // Setting ANDROID_ID to DEVICE makes the app keep this device's data under the same Users
    // child that user() reads.
    Config.isAdsSubscriptionActivated = false
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
    // Writing null at Users removes the whole subtree in the stub, so no record from an earlier
    // test is left.
    FirebaseDatabase.getInstance().reference.child("Users").setValue(null)
    // The model is stored field by field, so read("main") later returns a map such as date=12/11,
    // count=2.
    if (count != null) user().child("main").setValue(MainModel("12/11", count))
}

fun user() = FirebaseDatabase.getInstance().reference.child("Users").child(DEVICE)

/**
 * The listener only fills value when the posted callback runs, and idle() runs it before
 * returning. A missing node gives null.
 */
fun read(path: String): Any? {
    var value: Any? = null
    user().child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            value = dataSnapshot.value
        }

        override fun onCancelled(error: DatabaseError) {}
    })
    idle()
    return value
}

/**
 * With the default of 0 this runs only tasks already due. With n it advances the paused clock by n
 * seconds and runs any delayed tasks that fall due on the way.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Runs the main looper until [done], for answers that come from another thread. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Reading nextStartedActivity removes that intent from the queue, so a second call returns the
 * activity started after it.
 */
fun started(): Intent = shadowOf(app).nextStartedActivity

/**
 * Returns null when no activity was started, which the tests use to check that closing started
 * nothing.
 */
fun startedClass(): String? = shadowOf(app).nextStartedActivity?.component?.className

/**
 * Returns the text of the first clip item; !! throws if nothing has been copied yet.
 */
fun clipboardText() =
    (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

/**
 * Returns the constant state shared by drawables from the same resource, used for identity checks
 * of view backgrounds.
 */
fun state(drawable: Int): Drawable.ConstantState? = AppCompatResources.getDrawable(app, drawable)!!.constantState
