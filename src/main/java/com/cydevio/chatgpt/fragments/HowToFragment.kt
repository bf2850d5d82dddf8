/*
 * Builds a screen of three horizontal carousels, two from fixed lists of video links and one from
 * lessons parsed out of a bundled JSON asset. Tapping a "view" label turns the shared recycler rv3
 * into a two-column vertical grid of one of those sets, and the "use" image opens a separate inner
 * layout. The field openPage records which inner screen is showing, and onBack reads it to restore
 * the main layout ll1. Ad placeholders are filled or hidden on every resume, depending on the
 * subscription flag in Config.
 */
package com.cydevio.chatgpt.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.activity.DashboardActivity
import com.cydevio.chatgpt.adapter.ImageListAdapter
import com.cydevio.chatgpt.adapter.UdemyListAdapter
import com.cydevio.chatgpt.model.UdemyModel

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

import kotlin.text.Charsets

import org.json.JSONObject

class HowToFragment : Fragment() {
    var openPage: String = ""
    /**
     * ll1 is the main screen and ll2 the "use" screen; ll3 is always shown and hidden together
     * with rv3.
     */
    lateinit var ll1: LinearLayout
    lateinit var ll2: LinearLayout
    lateinit var ll3: LinearLayout
    /**
     * rv3 is reused for every expanded list, so each tap replaces both its layout manager and its
     * adapter.
     */
    lateinit var rv3: RecyclerView
    /**
     * Filled by udemy() and handed to both the horizontal and the vertical UdemyListAdapter, so
     * both show the same lessons.
     */
    var list = ArrayList<UdemyModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_how_to, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup is nullable, so a layout without this recycler skips its carousel instead of
        // crashing.
        val moneyRecycler = view.findViewById<RecyclerView?>(R.id.money_recycler)
        if (moneyRecycler != null) {
            moneyInflate(moneyRecycler, "h")
        }
        val youtubeRecycler = view.findViewById<RecyclerView?>(R.id.youtube_recycler)
        if (youtubeRecycler != null) {
            youtubeInflate(youtubeRecycler, "h")
        }
        // udemy() runs before ll1..rv3 are assigned; this works because inflate("h") only looks up
        // udemy_recycler and never touches rv3.
        udemy()
        ll1 = view.findViewById(R.id.ll1)
        ll2 = view.findViewById(R.id.ll2)
        ll3 = view.findViewById(R.id.ll3)
        rv3 = view.findViewById(R.id.all_recycler)
        // Swaps the main screen for the "use" layout and gives the activity title its own text.
        view.findViewById<ImageView>(R.id.use).setOnClickListener {
            (activity as DashboardActivity).titleSet("How to use")
            ll1.visibility = View.GONE
            // openPage records which inner screen is open ("use" or "view") so onBack knows which
            // layouts to restore.
            openPage = "use"
            ll2.visibility = View.VISIBLE
            rv3.visibility = View.GONE
            ll3.visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            onBack()
        }
        view.findViewById<ImageView>(R.id.back2).setOnClickListener {
            onBack()
        }
        // Passing "vertical" makes showImageList use a two-column grid and also set the activity
        // title.
        view.findViewById<TextView>(R.id.viewYoutube).setOnClickListener {
            ll1.visibility = View.GONE
            openPage = "view"
            rv3.visibility = View.VISIBLE
            ll3.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.title).text = "Learn from Youtube"
            youtubeInflate(rv3, "vertical")
        }
        view.findViewById<TextView>(R.id.viewMoney).setOnClickListener {
            ll1.visibility = View.GONE
            openPage = "view"
            view.findViewById<TextView>(R.id.title).text = "How to make Money"
            rv3.visibility = View.VISIBLE
            ll3.visibility = View.VISIBLE
            moneyInflate(rv3, "vertical")
        }
        // Uses the lessons already loaded into list by udemy(); nothing is re-read from the asset.
        view.findViewById<TextView>(R.id.viewExperts).setOnClickListener {
            ll1.visibility = View.GONE
            openPage = "view"
            view.findViewById<TextView>(R.id.title).text = "Learn from Experts"
            rv3.visibility = View.VISIBLE
            ll3.visibility = View.VISIBLE
            inflate("vertical")
        }
    }

    /**
     * Runs on every resume, so the native ads are inflated again each time the fragment returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (!Config.isAdsSubscriptionActivated) {
            view?.findViewById<FrameLayout>(R.id.fl_adplaceholder)
                ?.let {
                    AdsUtility.inflateNativeSmall(it, requireActivity())
                }
            view?.findViewById<FrameLayout>(R.id.fl_adplaceholder11)
                ?.let {
                    AdsUtility.inflateNativeSmall(it, requireActivity())
                }
        } else {
            // With an active subscription both placeholders are hidden rather than left empty.
            view?.findViewById<FrameLayout?>(R.id.fl_adplaceholder)?.visibility = View.GONE
            view?.findViewById<FrameLayout?>(R.id.fl_adplaceholder11)?.visibility = View.GONE
        }
    }

    /**
     * Returns false when an inner screen was closed, meaning the back press was handled. It
     * returns true only on the main screen, where openPage is "", so the caller can go on to its
     * default back handling.
     */
    fun onBack(): Boolean {
        // Both branches restore the app name as title and clear openPage, so a second back press
        // reaches the final return true.
        if (openPage == "use") {
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
            ll1.visibility = View.VISIBLE
            openPage = ""
            ll2.visibility = View.GONE
            return false

        } else if (openPage == "view") {
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
            ll1.visibility = View.VISIBLE
            openPage = ""
            rv3.visibility = View.GONE
            ll3.visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * name and links are paired by index, so both lists must keep the same length and order; there
     * are six pairs here.
     */
    fun youtubeInflate(gridView: RecyclerView, which: String) {
        val name = ArrayList<String>()
        name.add("yt1")
        name.add("yt2")
        name.add("yt3")
        name.add("yt4")
        name.add("yt5")
        name.add("yt6")
        val links = ArrayList<String>()
        links.add("https://www.youtube.com/watch?v=JTxsNm9IdYU")
        links.add("https://www.youtube.com/watch?v=HqNPIukVn0g")
        links.add("https://www.youtube.com/watch?v=AXn2XVLf7d0")
        links.add("https://www.youtube.com/watch?v=gI1UL1cHHjk")
        links.add("https://www.youtube.com/watch?v=gQJOXn4NG40")
        links.add("https://www.youtube.com/watch?v=IG1izWfgG4I")
        showImageList(which, gridView, name, links, "youtube")
    }

    /**
     * which == "vertical" gives two vertical columns and the activity title "Learn from $where",
     * for example "Learn from money" for moneyInflate. Any other value, such as "h", gives one
     * horizontal row and leaves the title alone.
     */
    fun showImageList(
        which: String,
        gridView: RecyclerView,
        names: ArrayList<String>,
        links: ArrayList<String>,
        where: String
    ) {
        val gridLayoutManager = if (which == "vertical") {
            (activity as DashboardActivity).titleSet("Learn from $where")
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        }

        gridView.layoutManager = gridLayoutManager
        // If the fragment is not attached to an activity, the adapter is set to null and the list
        // shows empty.
        gridView.adapter = activity?.let { ImageListAdapter(it, names, links, which) }
    }

    /**
     * Same index pairing as youtubeInflate, with nine names and nine links.
     */
    fun moneyInflate(gridView: RecyclerView, which: String) {
        val name = ArrayList<String>()
        name.add("money1")
        name.add("money2")
        name.add("money3")
        name.add("money4")
        name.add("money5")
        name.add("money6")
        name.add("money7")
        name.add("money8")
        name.add("money9")
        val links = ArrayList<String>()
        links.add("https://www.youtube.com/watch?v=oIj0Os1nYow")
        links.add("https://www.youtube.com/watch?v=3aV5-q8vRz8")
        links.add("https://www.youtube.com/watch?v=QW2iY6RTS2k")
        links.add("https://www.youtube.com/watch?v=5_tBWIZ8S_A")
        links.add("https://www.youtube.com/watch?v=JqCfISbtxX8")
        links.add("https://www.youtube.com/watch?v=noHrqTW_MZE")
        links.add("https://www.youtube.com/watch?v=A-uuDvITtUk")
        links.add("https://www.youtube.com/watch?v=Ee37_-LXyqo")
        links.add("https://www.youtube.com/watch?v=wnNp-zT3JmY")
        showImageList(which, gridView, name, links, "money")
    }

    /**
     * Expects assets/lessons.json to hold an object with a "lessons" array whose entries have
     * string fields name, rating, link and drawable. If loading returns null, list is left
     * unchanged and the carousel still shows whatever it already holds.
     */
    private fun udemy() {
        val obj: JSONObject? = loadJSONFromAsset("lessons")?.let { JSONObject(it) }
        val userArray = obj?.getJSONArray("lessons")
        if (userArray != null) {
            // list outlives the view, so it is cleared before a recreated view fills it again.
            list.clear()
            for (a in 0 until userArray.length()) {
                val user = userArray.getJSONObject(a)
                list.add(
                    UdemyModel(
                        user.getString("name"),
                        user.getString("rating").toFloat(),
                        user.getString("link"),
                        user.getString("drawable")
                    )
                )
            }
        }
        // Called from onViewCreated on the main thread, runOnUiThread runs the block at once
        // rather than posting it.
        activity?.runOnUiThread {
            inflate("h")
        }
    }

    /**
     * "vertical" fills rv3 as a two-column grid and sets the title. Any other value fills the
     * horizontal udemy_recycler, and does nothing if that view is not in the layout.
     */
    fun inflate(which: String) {
        val gridLayoutManager = if (which == "vertical") {
            (activity as DashboardActivity).titleSet("Learn from experts")
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        }
        if (which == "vertical") {
            rv3.layoutManager = gridLayoutManager
            rv3.adapter = activity?.let { UdemyListAdapter(it, list, which) }
        } else {
            val udemyRecycler = view?.findViewById<RecyclerView?>(R.id.udemy_recycler)
            if (udemyRecycler != null) {
                udemyRecycler.layoutManager = gridLayoutManager
            }
            udemyRecycler?.adapter = activity?.let {
                UdemyListAdapter(
                    it,
                    list,
                    which
                )
            }
        }
    }

    /**
     * Returns the whole asset file name + ".json" as a UTF-8 string. On IOException it prints the
     * trace and returns null, which udemy() treats as no data.
     */
    fun loadJSONFromAsset(name: String): String? {
        val json: String?
        try {
            val inputStream: InputStream = (activity?.assets?.open("$name.json") ?: "") as InputStream
            // The buffer is sized from available() and filled by a single read before the stream
            // is closed.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
}
