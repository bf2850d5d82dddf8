/*
 * Checks three rules with Robolectric. First, BillingClass with no store to reach reports one
 * "error" and finds no plan subscribed, and setLimitUsed writes limit "0" but leaves plan unset.
 * Second, RSATrendsKeyGenerator returns the stored JWT while it is under 50 minutes old, then
 * creates and stores a new one. Third, SharedPref returns the saved chat list equal and in order.
 */
package com.cydevio.chatgpt

import android.app.Activity
import com.cydevio.chatgpt.model.ChatModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 10 (subscriptions without a store) and the rules the chat rests on: the token and the history. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun withoutAStoreBillingSaysErrorAndMarksNoPlan() {
        newUser("5")
        val billing = BillingClass(Robolectric.buildActivity(Activity::class.java).setup().get())
        val messages = ArrayList<String?>()
        billing.setmCallback(object : BillingClass.BillingErrorHandler {
            override fun displayErrorMessage(message: String?) {
                messages.add(message)
            }
        })
        billing.startConnection()
        idle()
        // The error handler is called exactly once, with "error".
        assertEquals(listOf("error"), messages)
        assertFalse(billing.isSubscribed(Config.purchase_one_month))

        billing.setLimitUsed()
        assertEquals("0", read("limit"))
        assertNull(read("plan"))
    }

    @Test
    fun theTokenIsReusedFor50MinutesThenRenewed() {
        val prefs = SpUtil(app)
        val now = System.currentTimeMillis()
        prefs.putString("JWT_TOKEN", "cached")
        // 49 minutes is inside the reuse window and 51 is past it, so the boundary lies between
        // them.
        prefs.putLong("IAT", now - 49 * 60_000)
        assertEquals("cached", RSATrendsKeyGenerator.getJwtToken(app))

        prefs.putLong("IAT", now - 51 * 60_000)
        val renewed = RSATrendsKeyGenerator.getJwtToken(app)
        assertNotEquals("cached", renewed)
        assertEquals(renewed, prefs.getString("JWT_TOKEN"))
        // The renewed token is stored with a fresh IAT, so the next call returns it unchanged.
        assertEquals(renewed, RSATrendsKeyGenerator.getJwtToken(app))
    }

    @Test
    fun theChatHistoryComesBackWholeAndInOrder() {
        // The entries carry a comma, quotes, a newline, an empty answer and the waiting text. A
        // format that split or escaped any of them wrongly would not compare equal after the round
        // trip.
        val chat = arrayListOf(
            ChatModel("first, with a comma", "an \"answer\"\non two lines"),
            ChatModel("second", ""),
            ChatModel("third", "Please wait...")
        )
        SharedPref(app).setChatData(chat)
        assertEquals(chat, SharedPref(app).chatData)
    }
}
