/*
 * Hosts one tab fragment at a time in R.id.fl and swaps it from the three bottom-bar labels. Every
 * swap resets the title to the app name. A back press is offered to the shown fragment first and
 * reaches the activity only when that fragment reports nothing to close.
 */
package com.cydevio.chatgpt.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.fragments.ChatFragment
import com.cydevio.chatgpt.fragments.HomeFragment
import com.cydevio.chatgpt.fragments.HowToFragment

/**
 * Title bar, the shown tab's fragment and the bottom bar: prompts, chat, how-to.
 */
class DashboardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        findViewById<TextView>(R.id.all_prompts).setOnClickListener { show(HomeFragment()) }
        findViewById<TextView>(R.id.chat).setOnClickListener { show(ChatFragment()) }
        findViewById<TextView>(R.id.howto).setOnClickListener { show(HowToFragment()) }
        titleSet(getString(R.string.app_name))
        // HomeFragment is added only on a fresh start. After recreation the fragment manager
        // restores the tab that was shown, and adding here would replace it.
        if (savedInstanceState == null) {
            show(HomeFragment())
        }
    }

    private fun show(fragment: Fragment) {
        titleSet(getString(R.string.app_name))
        // replace has no back-stack entry, so back never returns to an earlier tab.
        supportFragmentManager.beginTransaction().replace(R.id.fl, fragment).commit()
    }

    fun titleSet(title: String) {
        findViewById<TextView>(R.id.mainTitle).text = title
    }

    /** The shown tab closes its inner page first; its onBack() is true when it had none open. */
    override fun onBackPressed() {
        // Fragments without an inner page, such as ChatFragment, fall to the else branch, so back
        // goes straight to the activity.
        val notHandled = when (val shown = supportFragmentManager.findFragmentById(R.id.fl)) {
            is HomeFragment -> shown.onBack()
            is HowToFragment -> shown.onBack()
            else -> true
        }
        if (notHandled) {
            super.onBackPressed()
        }
    }
}
