/*
 * Hosts two prompt pages, PromptOneFragment and PromptTwoFragment, in a ViewPager, with two
 * TextView tabs (category and profession) that switch pages and show which one is selected.
 * mFragmentList is the shared store: addFragment fills it, the adapter serves pages from it and
 * overwrites each entry with the instance actually attached, and the page listener and onBack cast
 * entries by index to reach the live pages. onBack lets the host hand a back press to the current
 * page and learn whether it was consumed. On resume, a small native ad is loaded unless the
 * ad-free subscription is active, in which case its container is hidden.
 */
package com.cydevio.chatgpt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.model.PromptModel

class HomeFragment : Fragment() {
    var selectedPage = 0
    private var list: ArrayList<PromptModel>? = null
    lateinit var viewPager: ViewPager
    lateinit var category: TextView
    lateinit var profession: TextView
    /**
     * Index 0 holds PromptOneFragment and index 1 holds PromptTwoFragment. The casts in
     * onPageSelected and onBack rely on this order, which setupViewPager sets.
     */
    private var mFragmentList: ArrayList<Fragment> = arrayListOf()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Uses childFragmentManager so the pages are owned by this fragment and follow its lifecycle
     * rather than the activity's.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        try {

            val adapter = ViewPagerAdapter(childFragmentManager)
            // Titles are empty because the tabs are separate TextViews, not a title strip.
            adapter.addFragment(PromptOneFragment(), "")
            adapter.addFragment(PromptTwoFragment(), "")


            viewPager.adapter = adapter


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * showLL and hideLL toggle the LinearLayout ll, and the null checks make them do nothing when
     * there is no view.
     */
    fun showLL() {
        view?.apply {
            findViewById<LinearLayout>(R.id.ll)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    fun hideLL() {
        view?.apply {
            findViewById<LinearLayout>(R.id.ll)?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(R.id.viewpager)
        category = view.findViewById(R.id.category)
        profession = view.findViewById(R.id.profession)

        // Reset before setupViewPager so that, when the view is recreated, its two addFragment
        // calls leave exactly two entries rather than four.
        mFragmentList = arrayListOf()

        // Must follow the reset, because the adapter's page count is mFragmentList.size.
        setupViewPager(viewPager)

        view.findViewById<ViewPager>(R.id.viewpager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {

                        // selectedPage is read by onBack; it starts at 0 and changes only here, so
                        // page 0 is assumed before any swipe.
                        selectedPage = position

                        // Only two pages exist, so any position other than 0 is treated as the
                        // profession page.
                        if (position == 0) {
                            // context?.let leaves the background null if the fragment is detached
                            // when the callback fires.
                            category.background = context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.drawable.tab_selected_bg
                                )
                            }
                            profession.background = context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.drawable.tab_unselected_bg
                                )
                            }

                            (mFragmentList[position] as PromptOneFragment).resume()
                            // Both branches show ll, so arriving on either page undoes any earlier
                            // hideLL.
                            showLL()
                        } else {

                            profession.background = context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.drawable.tab_selected_bg
                                )
                            }
                            category.background = context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.drawable.tab_unselected_bg
                                )
                            }

                            (mFragmentList[position] as PromptTwoFragment).resume()
                            showLL()
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })


        // Changing currentItem fires onPageSelected, which also sets the backgrounds and calls
        // resume. Setting the backgrounds here as well covers a tap on the tab that is already
        // selected, where no page change is dispatched.
        category.setOnClickListener {
            viewPager.currentItem = 0

            category.background = context?.let {
                AppCompatResources.getDrawable(
                        it,
                        R.drawable.tab_selected_bg
                )
            }
            profession.background = context?.let {
                AppCompatResources.getDrawable(
                        it,
                        R.drawable.tab_unselected_bg
                )
            }
        }



        // Mirror of the category click handler, for page 1.
        profession.setOnClickListener {
            viewPager.currentItem = 1

            profession.background = context?.let {
                AppCompatResources.getDrawable(
                        it,
                        R.drawable.tab_selected_bg
                )
            }
            category.background = context?.let {
                AppCompatResources.getDrawable(
                        it,
                        R.drawable.tab_unselected_bg
                )
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs on every resume, so the ad state follows the current subscription flag; this screen
     * uses the small native layout.
     */
    override fun onResume() {
        if (!Config.isAdsSubscriptionActivated) {
            view?.apply {
                val adContainer = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                AdsUtility.inflateNativeSmall(adContainer, requireActivity())
            }
        } else {
            view?.apply {
                findViewById<FrameLayout>(R.id.fl_adplaceholder)?.apply {
                    visibility = View.GONE
                }
            }
        }
        super.onResume()

    }

     /**
      * Returns true only when the current page's own onBack reports that it handled the press. For
      * example, with selectedPage 1 it returns whatever PromptTwoFragment.onBack returns. Any
      * exception from the cast or the index is printed, and the method then returns false so the
      * host handles the press.
      */
     fun onBack(): Boolean {
        try {
            if (selectedPage == 0) {
                if ((mFragmentList[selectedPage] as PromptOneFragment).onBack())
                    return true
            } else if (selectedPage == 1) {
                if ((mFragmentList[selectedPage] as PromptTwoFragment).onBack())
                    return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Declared inner so it reads and writes the enclosing fragment's mFragmentList.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
            FragmentPagerAdapter(manager) {
        /**
         * Kept parallel to mFragmentList, one title per addFragment call.
         */
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter only calls getItem when the child manager holds no fragment for
            // this position; otherwise it reattaches the existing instance, which instantiateItem
            // then stores in mFragmentList.
            return mFragmentList[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After a state restore, the fragment manager can hand back a restored instance rather
            // than the one passed to addFragment. Overwriting the entry keeps the resume and
            // onBack calls pointed at the page that is on screen.
            return super.instantiateItem(container, position).also { mFragmentList[position] = it as Fragment }
        }

        override fun getCount(): Int {
            // Always 2 after setupViewPager, one entry per addFragment call.
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
