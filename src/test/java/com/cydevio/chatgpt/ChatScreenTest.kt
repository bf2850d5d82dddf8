/*
 * Robolectric tests of MainActivity against a local AiBackend, whose URL goes into Config.apiUrl
 * before each test; the backend is stopped afterwards. Each test starts with the counter at "2".
 * It drives the screen through its views, waits with idleUntil until the background request has
 * saved the history, then checks row text, stored chat and counter. The cases are: a prompt picked
 * and answered, empty and used-up queries, a subscriber's waiting row, and tokens the backend
 * refuses.
 */
package com.cydevio.chatgpt

import aibackend.AiBackend
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.chatgpt.activity.MainActivity
import com.cydevio.chatgpt.adapter.ChatListAdapter
import com.cydevio.chatgpt.activity.PremiumActivity
import com.cydevio.chatgpt.model.ChatModel
import io.jsonwebtoken.Jwts
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 6: the chat screen asks the AI backend stand-in with the app's JWT. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private lateinit var backend: AiBackend
    private val bakery = "Write a slogan for a bakery"

    @Before
    fun setUp() {
        newUser("2")
        backend = AiBackend()
        // MainActivity reads Config.apiUrl on every request, so every request in the test reaches
        // the local server.
        Config.apiUrl = backend.url
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    private fun row(activity: MainActivity, list: Int, position: Int): View =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun send(activity: MainActivity, query: String) {
        activity.queryEdt.setText(query)
        activity.findViewById<View>(R.id.send).performClick()
    }

    private fun answer(activity: MainActivity) =
        row(activity, R.id.res, 0).findViewById<TextView>(R.id.answer).text.toString()

    @Test
    fun aPromptIsAskedAnsweredCountedAndKept() {
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("prompt", """[{"name":"$bakery"}, {"name":"Plan a product launch"}]""")
            .putExtra("title", "MARKETING")
        val main = open(intent)
        assertEquals("MARKETING", main.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(2, main.findViewById<RecyclerView>(R.id.propmt).adapter!!.itemCount)
        val prompt = row(main, R.id.propmt, 0)
        // The list numbers rows from 1, so row 0 reads "1. " followed by the name.
        assertEquals("1. $bakery", prompt.findViewById<TextView>(R.id.title).text.toString())
        prompt.findViewById<View>(R.id.copy).performClick()
        assertEquals(bakery, clipboardText())

        // Tapping the row itself puts its text in the query box and shows the conversation list,
        // as the next two asserts check.
        prompt.performClick()
        assertEquals(bakery, main.queryEdt.text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.res).visibility)
        main.findViewById<View>(R.id.send).performClick()
        idleUntil { SharedPref(app).chatData.isNotEmpty() }
        // The query "Write a slogan for a bakery" has 6 words, the count the expected reply
        // carries.
        val reply = "You asked: \"$bakery\" (6 words)."
        assertEquals(arrayListOf(ChatModel(bakery, reply)), SharedPref(app).chatData)
        assertEquals(reply, answer(main))
        assertEquals("", main.queryEdt.text.toString())
        // One answered query takes the counter from 2 to 1.
        assertEquals("1", read("main/count"))

        // A new MainActivity without extras shows the saved history at once, so the answer must
        // outlive the first activity.
        assertEquals(reply, answer(open()))
    }

    @Test
    fun emptyQueriesAndUsedUpQueriesAreNotSent() {
        val main = open()
        send(main, "  ")
        assertEquals("Please enter your query", ShadowToast.getTextOfLatestToast())

        // Resetting the counter on the already open screen works because send reads the counter
        // again on each tap.
        newUser("0")
        send(main, bakery)
        idle()
        assertEquals("No free queries left", ShadowToast.getTextOfLatestToast())
        assertEquals(PremiumActivity::class.java.name, startedClass())
        // Nothing was sent, so no waiting row was added or saved.
        assertEquals(0, SharedPref(app).chatData.size)
        assertEquals("0", read("main/count"))
    }

    @Test
    fun aSubscriberWaitsWithTheAnimationAndIsNotCounted() {
        Config.isAdsSubscriptionActivated = true
        val main = open()
        send(main, bakery)
        idle()
        // Right after send the row holds the waiting text, which the adapter shows as an animation
        // with the answer hidden.
        val waiting = row(main, R.id.res, 0)
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.animation_view).visibility)
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.answer).visibility)
        // The holder is taken while the row still waits, so it can be rebound to the answered row
        // below.
        val holder = main.findViewById<RecyclerView>(R.id.res).findViewHolderForAdapterPosition(0)!!
        idleUntil { SharedPref(app).chatData.isNotEmpty() }
        // Subscribers never touch the counter, so it stays at 2.
        assertEquals("2", read("main/count"))
        // the waiting row's holder, recycled for the answered row
        (main.findViewById<RecyclerView>(R.id.res).adapter as ChatListAdapter).bindViewHolder(holder as ChatListAdapter.ViewHolder, 0)
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.animation_view).visibility)
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.answer).visibility)
    }

    @Test
    fun theBackendRefusesForeignAndExpiredTokens() {
        // getPrivateKey is private, so reflection is used to sign a token with the app's own key.
        val getKey = RSATrendsKeyGenerator::class.java.getDeclaredMethod("getPrivateKey")
        getKey.isAccessible = true
        val foreign = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().private
        val now = System.currentTimeMillis()
        // Two cases: a token from a freshly generated key that expires in an hour, and a token
        // signed with the app's key that expired 1000 ms ago.
        for ((key, expires) in listOf(foreign to now + 3_600_000, getKey.invoke(null) as PrivateKey to now - 1000)) {
            SharedPref(app).setChatData(arrayListOf())
            SpUtil(app).putString("JWT_TOKEN", Jwts.builder().setExpiration(Date(expires)).signWith(key).compact())
            // An IAT of now makes RSATrendsKeyGenerator reuse the planted token instead of issuing
            // a new one.
            SpUtil(app).putLong("IAT", now)
            val main = open()
            send(main, bakery)
            idleUntil { SharedPref(app).chatData.isNotEmpty() }
            // The refused token makes the request throw. The row therefore shows the error text,
            // and the counter stays at 2.
            assertEquals("Something went wrong, please try again.", answer(main))
            assertEquals("2", read("main/count"))
        }
    }
}
