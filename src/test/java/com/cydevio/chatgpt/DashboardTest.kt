/*
 * Robolectric tests that build DashboardActivity, click through its bottom bar and the views
 * inside each tab fragment, and check which fragment shows, what the views say and which activity
 * starts. Each test begins with 3 free queries. Two tests set Config.isAdsSubscriptionActivated
 * partway through and open a new dashboard to see the unlocked state. The last test walks
 * HowToFragment's inner pages to check how back closes them before the activity finishes.
 */
package com.cydevio.chatgpt

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydevio.chatgpt.activity.DashboardActivity
import com.cydevio.chatgpt.activity.MainActivity
import com.cydevio.chatgpt.activity.PremiumActivity
import com.cydevio.chatgpt.activity.WebActivity
import com.cydevio.chatgpt.fragments.ChatFragment
import com.cydevio.chatgpt.fragments.HomeFragment
import com.cydevio.chatgpt.fragments.HowToFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 3, 4, 5 and 7: the dashboard, its prompt pages, chat tab and how-to tab. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var dashboard: DashboardActivity

    @Before
    fun setUp() = newUser("3")

    private fun open(tab: Int = R.id.all_prompts) {
        // Building the activity already shows HomeFragment. Clicking the tab then replaces it with
        // a new instance.
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(tab).performClick()
        // commit applies the fragment transaction later, not during the click, so the looper must
        // run before views are looked up.
        idle()
    }

    private fun view(id: Int): View = dashboard.findViewById(id)

    private fun title() = view(R.id.mainTitle).let { (it as TextView).text.toString() }

    /**
     * The fragment that DashboardActivity.show last put into R.id.fl.
     */
    private fun shown(): Fragment? = dashboard.supportFragmentManager.findFragmentById(R.id.fl)

    private fun openedPrompts(title: String): JSONArray {
        val intent = started()
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals(title, intent.getStringExtra("title"))
        // The prompts travel as a JSON string extra and are parsed back for comparison.
        return JSONArray(intent.getStringExtra("prompt"))
    }

    private fun item(recycler: Int, position: Int): View =
        (view(recycler) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun tabsShowTheirFragmentsAndBackLeavesFromThePrompts() {
        open()
        assertEquals(app.getString(R.string.app_name), title())
        assertTrue(shown() is HomeFragment)
        view(R.id.chat).performClick()
        idle()
        assertTrue(shown() is ChatFragment)
        view(R.id.howto).performClick()
        idle()
        assertTrue(shown() is HowToFragment)
        view(R.id.all_prompts).performClick()
        idle()
        assertTrue(shown() is HomeFragment)
        // With no inner page open, HomeFragment lets back reach the activity, which then finishes.
        dashboard.onBackPressed()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun bothPromptPagesOpenTheirCategories() {
        open()
        val pager = view(R.id.viewpager) as ViewPager
        // Two pages, switched by the category and profession tabs.
        assertEquals(2, pager.adapter!!.count)
        view(R.id.marketing).performClick()
        val marketing = JSONObject(app.assets.open("prompts.json").reader().readText()).getJSONArray("marketing")
        // JSONArray.toString yields one string per content. A match therefore means the category
        // opened exactly the "marketing" array from the prompts.json asset, in order.
        assertEquals(marketing.toString(), openedPrompts("MARKETING").toString())

        val category = view(R.id.category)
        val profession = view(R.id.profession)
        profession.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        // Each drawable lookup returns a new Drawable, so comparing constantState shows which
        // drawable resource is set.
        assertSame(state(R.drawable.tab_selected_bg), profession.background.constantState)
        assertSame(state(R.drawable.tab_unselected_bg), category.background.constantState)
        view(R.id.translator).performClick()
        assertEquals(4, openedPrompts("TRANSLATOR").length())
    }

    @Test
    fun premiumCategoriesAreLockedUntilSubscribed() {
        open()
        view(R.id.health).performClick()
        // Without a subscription a premium category only shows a toast and opens PremiumActivity.
        assertEquals("Please purchase premium to access these Prompts", ShadowToast.getTextOfLatestToast())
        assertEquals(PremiumActivity::class.java.name, startedClass())

        Config.isAdsSubscriptionActivated = true
        open()
        // A subscriber sees the image with no foreground overlay.
        assertNull((view(R.id.health) as ImageView).foreground)
        view(R.id.health).performClick()
        assertEquals(4, openedPrompts("HEALTH & MEDICAL").length())
    }

    @Test
    fun chatTabCountsFreeQueriesAndOpensTheChat() {
        open(R.id.chat)
        // The 3 comes from newUser("3") in setUp.
        assertEquals("Start (free queries:3)", (view(R.id.start_text) as TextView).text.toString())
        view(R.id.go).performClick()
        assertEquals(MainActivity::class.java.name, startedClass())
        view(R.id.prem).performClick()
        assertEquals(PremiumActivity::class.java.name, startedClass())

        Config.isAdsSubscriptionActivated = true
        open(R.id.chat)
        assertEquals("Start (Unlimited)", (view(R.id.start_text) as TextView).text.toString())
        assertEquals(View.INVISIBLE, view(R.id.prem).visibility)
    }

    @Test
    fun aCountThatIsNoNumberIsReadOnce() {
        // A counter that is not a number must still let the chat tab settle.
        user().child("main/count").setValue("many")
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        view(R.id.chat).performClick()
        // Running a bounded number of tasks and then asserting the looper is idle shows the tab
        // stops scheduling work, for example re-reading the count in a loop. An unbounded idle
        // would never return in that case.
        repeat(20) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        // With no number to show, the label stays plain "Start".
        assertEquals("Start", (view(R.id.start_text) as TextView).text.toString())
    }

    @Test
    fun howToRowsGridsAndBack() {
        open(R.id.howto)
        assertEquals(6, (view(R.id.youtube_recycler) as RecyclerView).adapter!!.itemCount)
        assertEquals(9, (view(R.id.money_recycler) as RecyclerView).adapter!!.itemCount)
        assertEquals(9, (view(R.id.udemy_recycler) as RecyclerView).adapter!!.itemCount)
        val howTo = shown()!!
        // Detaching and attaching rebuilds the fragment's view. The lists must be filled again
        // with 9 items, not left empty or doubled.
        dashboard.supportFragmentManager.beginTransaction().detach(howTo).commitNow()
        dashboard.supportFragmentManager.beginTransaction().attach(howTo).commitNow()
        idle()
        assertEquals(9, (view(R.id.udemy_recycler) as RecyclerView).adapter!!.itemCount)
        item(R.id.udemy_recycler, 0).performClick()
        val lesson = started()
        // Course rows open their link from the lessons.json asset with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, lesson.action)
        val lessons = JSONObject(app.assets.open("lessons.json").reader().readText()).getJSONArray("lessons")
        assertEquals(lessons.getJSONObject(0).getString("link"), lesson.dataString)

        // viewMoney opens an inner page of HowToFragment. The title and heading change, the main
        // section ll1 hides, and all_recycler lists 9 items.
        view(R.id.viewMoney).performClick()
        idle()
        assertEquals("Learn from money", title())
        assertEquals("How to make Money", (view(R.id.title) as TextView).text.toString())
        assertEquals(View.GONE, view(R.id.ll1).visibility)
        assertEquals(9, (view(R.id.all_recycler) as RecyclerView).adapter!!.itemCount)
        item(R.id.all_recycler, 0).performClick()
        val web = started()
        // Inner-page rows open WebActivity with the link in the "url" extra.
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("https://www.youtube.com/watch?v=oIj0Os1nYow", web.getStringExtra("url"))

        // The first back closes the inner page, restoring ll1 and the app name, and leaves the
        // activity running.
        dashboard.onBackPressed()
        assertEquals(View.VISIBLE, view(R.id.ll1).visibility)
        assertEquals(View.GONE, view(R.id.all_recycler).visibility)
        assertEquals(app.getString(R.string.app_name), title())
        view(R.id.use).performClick()
        assertEquals("How to use", title())
        assertEquals(View.VISIBLE, view(R.id.ll2).visibility)
        // back2 closes the use page itself, so the next back finds no inner page open and finishes
        // the activity.
        view(R.id.back2).performClick()
        assertEquals(View.GONE, view(R.id.ll2).visibility)
        assertFalse(dashboard.isFinishing)
        dashboard.onBackPressed()
        assertTrue(dashboard.isFinishing)
    }
}
