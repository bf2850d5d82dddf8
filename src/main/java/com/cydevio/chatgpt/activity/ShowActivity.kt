/*
 * Shows a one-column list of names taken from the JSON array in the "prompt" intent extra, under
 * the title from the "title" extra.
 */
package com.cydevio.chatgpt.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.adapter.PromptListAdapter
import org.json.JSONArray
import org.json.JSONObject

class ShowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)

        fillPromptList()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.title).text = intent.getStringExtra("title")
    }

    // Fills the list with the names from the "prompt" JSON extra
    fun fillPromptList() {
        // A null recycler is tolerated here and by the later safe calls.
        var categories_recycler = findViewById<RecyclerView>(R.id.categories_recycler)
        if (categories_recycler != null) {
            categories_recycler.visibility = View.VISIBLE
        }

        val titleList = ArrayList<String>(0)
        // If the extra is missing, toString gives "null", which JSONArray rejects with a
        // JSONException. Every element must be an object with a "name" key, or getString throws.
        val jSONArray = JSONArray(intent.getStringExtra("prompt").toString())
        for (i in 0 until jSONArray.length()) {
            val jSONObject: JSONObject = jSONArray.getJSONObject(i)
            titleList.add(jSONObject.getString("name"))
        }
        // A staggered grid with one span lays the items out as a plain vertical list.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        categories_recycler?.setLayoutManager(staggeredGridLayoutManager)
        categories_recycler?.adapter = PromptListAdapter(this, titleList)

    }
}
