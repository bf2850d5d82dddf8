/*
 * Two Robolectric tests. WebActivity must pass its "url" extra to the WebView, checked through the
 * shadow's last loaded URL. ShowActivity must list the names from its prompt JSON under the given
 * title, copy a name to the clipboard, and share it through a chooser.
 */
package com.cydevio.chatgpt

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.chatgpt.activity.ShowActivity
import com.cydevio.chatgpt.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 8 and 9: the web page and the prompt list. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {

    @Test
    fun webActivityLoadsTheUrl() {
        val intent = Intent(app, WebActivity::class.java).putExtra("url", "https://example.org/page")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("https://example.org/page", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun showActivityListsTheNamesToCopyAndShare() {
        val intent = Intent(app, ShowActivity::class.java)
            .putExtra("prompt", """[{"name":"Plan a trip, cheaply"},{"name":"Write a poem"}]""")
            .putExtra("title", "TRAVEL")
        val show = Robolectric.buildActivity(ShowActivity::class.java, intent).setup().get()
        idle()
        assertEquals("TRAVEL", show.findViewById<TextView>(R.id.title).text.toString())
        val list = show.findViewById<RecyclerView>(R.id.categories_recycler)
        assertEquals(2, list.adapter!!.itemCount)
        // Position 1 reads "2." because numbering starts at 1.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2. Write a poem", row.findViewById<TextView>(R.id.title).text.toString())
        row.findViewById<View>(R.id.copy).performClick()
        assertEquals("Write a poem", clipboardText())
        row.findViewById<View>(R.id.share).performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT. Only the first line of its text
        // is checked, so more lines may follow the name.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("Write a poem", shared.lines().first())
    }
}
