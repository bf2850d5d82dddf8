/*
 * Robolectric tests that drive SplashActivity and then PremiumActivity, with the stubbed in-memory
 * database and no store service present. Each test builds an activity and advances the paused main
 * looper by whole seconds with idle. It then checks view visibility, the user's "main" record,
 * toasts and dialogs, and the next intent the app started. The helpers in TestSupport supply all
 * of this, and setUp resets the device's user record before every test.
 */
package com.cydevio.chatgpt

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cydevio.chatgpt.activity.DashboardActivity
import com.cydevio.chatgpt.activity.PremiumActivity
import com.cydevio.chatgpt.activity.SplashActivity
import com.cydevio.chatgpt.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 1 and 2: the splash, then the premium screen with no store on this machine. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Every test starts with no user record and ads not activated; a test that needs an existing
     * record calls newUser again inside its body.
     */
    @Before
    fun setUp() = newUser(null)

    @Test
    fun splashGivesANewUserFreeQueriesAndContinuesToPremium() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = splash.findViewById<View>(R.id.llClick)
        // The two assertions below pin when the continue view appears: still gone after 3 s of
        // looper time, visible once a fourth second has passed.
        idle(3)
        assertEquals(View.GONE, next.visibility)
        idle(1)
        assertEquals(View.VISIBLE, next.visibility)
        // A user with no record gets a count of "5", stored as a string under main; the map cast
        // works because the database stub returns nodes as maps.
        assertEquals("5", (read("main") as Map<*, *>)["count"])

        next.performClick()
        val premium = started()
        assertEquals(PremiumActivity::class.java.name, premium.component?.className)
        // A start from the splash carries an empty "from" extra rather than no extra, and
        // PremiumActivity treats the two cases differently (see the last test).
        assertEquals("", premium.getStringExtra("from"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashKeepsAnExistingRecord() {
        newUser("2")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(4)
        // After the full 4 s the preset record is unchanged, so the splash neither resets the
        // count to 5 nor rewrites the date.
        assertEquals(mapOf("date" to "12/11", "count" to "2"), read("main"))
    }

    @Test
    fun premiumShowsTheStoreErrorThePlansAndClosesToTheDashboard() {
        // The prices are written before the activity is built because the plan texts are filled
        // during setup and checked right after it.
        SharedPref(app).apply { plan1 = "$4.99"; plan2 = "$1.99"; plan3 = "$29.99" }
        val intent = Intent(app, PremiumActivity::class.java).putExtra("from", "")
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get()
        // With no store to connect to, idling lets the failure path run: it shows this toast and
        // leaves the latest dialog not showing.
        idle()
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing)

        val week = premium.findViewById<TextView>(R.id.plan1)
        val year = premium.findViewById<View>(R.id.plan3)
        // The view with id plan1 shows the plan2 price as the weekly plan, with four leading
        // spaces; plan3 shows the yearly price.
        assertEquals("    $1.99 / Week", week.text.toString())
        assertEquals("    $29.99 / Year", premium.findViewById<TextView>(R.id.plan3Text).text.toString())
        // The drawables are compared by constant state because each getDrawable call returns a new
        // Drawable object. The yearly plan starts selected, and a click moves the selected
        // background to the clicked plan.
        assertSame(state(R.drawable.prem_selected), year.background.constantState)
        week.performClick()
        assertSame(state(R.drawable.prem_selected), week.background.constantState)
        assertSame(state(R.drawable.prem_unselected), year.background.constantState)
        year.performClick()
        // Selecting the third plan (plan3) gives selection index 2.
        assertEquals(2, premium.selection)

        val cross = premium.findViewById<View>(R.id.cross)
        // During the first 3 s the cross is not visible, and clicking it neither finishes the
        // screen nor starts anything.
        cross.performClick()
        assertNotEquals(View.VISIBLE, cross.visibility)
        assertFalse(premium.isFinishing)
        idle(3)
        cross.performClick()
        // Once 3 s have passed, closing from a screen opened with a "from" extra goes on to the
        // dashboard.
        assertEquals(DashboardActivity::class.java.name, startedClass())
        assertTrue(premium.isFinishing)
    }

    @Test
    fun premiumWithoutFromOnlyClosesAndContinueWaitsForTheStore() {
        val premium = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        idle(3)
        val cont = premium.findViewById<View>(R.id.cont)
        // Even after 3 s the continue view has no click listener, because that listener depends on
        // the store, which never connects here.
        assertFalse(cont.hasOnClickListeners())

        premium.findViewById<View>(R.id.privacy).performClick()
        val web = started()
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The privacy link opens WebActivity with the URL passed in the "url" extra.
        assertEquals("https://legal.example/home", web.getStringExtra("url"))

        premium.findViewById<View>(R.id.cross).performClick()
        // With no "from" extra, closing only finishes the screen and starts no other activity.
        assertNull(startedClass())
        assertTrue(premium.isFinishing)
    }
}
