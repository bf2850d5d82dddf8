/*
 * Shows either a list of prompt names parsed from the intent's JSON or the saved conversation, and
 * sends a typed query to the chat backend over HTTP. For unpaid users, send first reads a
 * per-device counter in Firebase Realtime Database and stops at zero. ask then appends a waiting
 * row and runs the request on a plain thread. Back on the UI thread it swaps in the answer or an
 * error text, saves the whole list, and decrements the counter only after a real answer. chatList
 * is loaded once in onCreate and feeds both the adapter and the saved history.
 */
package com.cydevio.chatgpt.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.RSATrendsKeyGenerator
import com.cydevio.chatgpt.SharedPref
import com.cydevio.chatgpt.adapter.ChatListAdapter
import com.cydevio.chatgpt.adapter.PromptListAdapter
import com.cydevio.chatgpt.model.ChatModel
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * The chat screen: the category's prompts (the "prompt" extra, a JSON array of {"name": …}) under
 * its "title", then the conversation with the AI backend, kept in SharedPref's chat data.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Not private: code outside the class sets its text, as the tests do.
     */
    lateinit var queryEdt: EditText
    private lateinit var promptRecycler: RecyclerView
    private lateinit var res: RecyclerView
    private lateinit var sharedPref: SharedPref
    private lateinit var chatList: ArrayList<ChatModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharedPref = SharedPref(this)
        chatList = sharedPref.chatData
        queryEdt = findViewById(R.id.idEdtQuery)
        promptRecycler = findViewById(R.id.propmt)
        res = findViewById(R.id.res)
        // stackFromEnd keeps the newest exchange in view at the bottom.
        res.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.send).setOnClickListener { send() }
        findViewById<TextView>(R.id.title).text =
            intent.getStringExtra("title") ?: getString(R.string.app_name)

        val prompt = intent.getStringExtra("prompt")
        // With no prompt extra the conversation shows at once. Otherwise the prompt list stays in
        // front until showChat is called.
        if (prompt == null) {
            showChat()
        } else {
            val names = ArrayList<String>()
            // Each element must be an object with a string "name". Malformed JSON or a missing key
            // throws out of onCreate.
            val array = JSONArray(prompt)
            for (i in 0 until array.length()) {
                names.add(array.getJSONObject(i).getString("name"))
            }
            promptRecycler.layoutManager = LinearLayoutManager(this)
            promptRecycler.adapter = PromptListAdapter(this, names)
        }
    }

    /** Shows the conversation in place of the prompt list. */
    fun showChat() {
        promptRecycler.visibility = View.GONE
        res.visibility = View.VISIBLE
        // A new adapter is built on each call over the same chatList. This is how ask refreshes
        // the list after replacing a row.
        res.adapter = ChatListAdapter(this, chatList, true)
    }

    private fun send() {
        val query = queryEdt.text.toString().trim()
        if (query.isEmpty()) {
            Toast.makeText(this, "Please enter your query", Toast.LENGTH_SHORT).show()
            return
        }
        if (Config.isAdsSubscriptionActivated) {
            ask(query) {}
            return
        }
        // An unpaid user spends one of the free queries that SplashActivity granted.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val count = FirebaseDatabase.getInstance().reference.child("Users")
            .child(androidId.toString()).child("main").child("count")
        count.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing or non-numeric value counts as zero. For example, "many" gives 0 and
                // leads to the premium screen.
                val left = dataSnapshot.value?.toString()?.toIntOrNull() ?: 0
                if (left <= 0) {
                    Toast.makeText(this@MainActivity, "No free queries left", Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@MainActivity, PremiumActivity::class.java))
                } else {
                    // The counter is written back as a string, and only after an answer arrived.
                    // With left = 3 the stored value becomes "2".
                    ask(query) { count.setValue((left - 1).toString()) }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // On a cancelled read nothing is sent and the user sees no message.
                Log.w("TAG", "loadPost:onCancelled", databaseError.toException())
            }
        })
    }

    private fun ask(query: String, answered: () -> Unit) {
        // The waiting row's index is remembered, so the answer replaces that row even if later
        // rows are appended meanwhile.
        val position = chatList.size
        chatList.add(ChatModel(query, "Please wait..."))
        queryEdt.setText("")
        showChat()
        // Network I/O must not run on the main thread. The request therefore runs on a new thread,
        // and every list and view change is posted back through runOnUiThread.
        Thread {
            val answer = try {
                askBackend(query)
            } catch (e: Exception) {
                Log.e("MainActivity", "backend", e)
                null
            }
            runOnUiThread {
                // Any exception, such as an HTTP error or unexpected JSON, becomes the fixed error
                // text. That text is saved to the history like an answer.
                chatList[position] = ChatModel(query, answer ?: "Something went wrong, please try again.")
                sharedPref.setChatData(chatList)
                if (answer != null) {
                    // Only a real answer spends a free query; an error leaves the counter as it
                    // was.
                    answered()
                }
                showChat()
            }
        }.start()
    }

    private fun askBackend(query: String): String {
        // Sends {"messages":[{"role":"user","content":query}]} and reads
        // choices[0].message.content. Only the current query is sent, not the earlier history.
        val connection = URL(Config.apiUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // RSATrendsKeyGenerator reuses a stored token while it is under 50 minutes old, as
        // RulesTest checks.
        connection.setRequestProperty("Authorization", "Bearer " + RSATrendsKeyGenerator.getJwtToken(this))
        val message = JSONObject().put("role", "user").put("content", query)
        connection.outputStream.use {
            it.write(JSONObject().put("messages", JSONArray().put(message)).toString().toByteArray())
        }
        // a refused token (401) throws here
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        return JSONObject(body).getJSONArray("choices").getJSONObject(0)
            .getJSONObject("message").getString("content")
    }
}
