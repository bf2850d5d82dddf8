/*
 * Shows the chat entry screen, where the premium icon opens PremiumActivity and the start area
 * logs an analytics event and then opens MainActivity. Each resume branches on
 * Config.isAdsSubscriptionActivated. Without a subscription, it asks Firebase Realtime Database
 * for this device's remaining free queries and loads a native ad. With one, it shows an unlimited
 * label and hides the ad and premium icon. The count arrives later through a one-shot listener, so
 * the label changes only when that callback runs and only while the view still exists.
 */
package com.cydevio.chatgpt.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.activity.MainActivity
import com.cydevio.chatgpt.activity.PremiumActivity

class ChatFragment : Fragment() {
    /**
     * Holds the last count read by getCount. It stays 0 until a read succeeds, and it is set to 0
     * when the record has no "count" entry.
     */
    var freeQueriesLeft = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.prem).setOnClickListener {
            startActivity(Intent(activity, PremiumActivity::class.java))
        }
        view.findViewById<RelativeLayout>(R.id.go).setOnClickListener {
            // Assigned on every click, so the lateinit field is always set before logEvent uses
            // it.
            firebaseAnalytics = Firebase.analytics
            firebaseAnalytics.logEvent("chat_initiation") {
                param("", "")
            }
            startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    override fun onResume() {

        // Checked on every resume, so a subscription bought in PremiumActivity takes effect when
        // the user comes back here.
        if (!Config.isAdsSubscriptionActivated) {
            // Starts a new read on each resume; the label updates later, in the listener callback.
            getCount()

            // view?.apply does nothing when the fragment has no view.
            view?.apply {
                val adContainer = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                AdsUtility.inflateNativeHome(adContainer, requireActivity())
            }

            view?.findViewById<ImageView>(R.id.bn)?.apply {
                visibility = View.GONE
            }


        } else {
            // Subscribers get a fixed label instead of a count, and getCount is not called for
            // them.
            view?.findViewById<TextView>(R.id.start_text)?.apply {
                text = "Start (Unlimited)"
            }
            view?.findViewById<ImageView>(R.id.prem)?.apply {
                visibility = View.INVISIBLE
            }
            view?.findViewById<ImageView>(R.id.bn)?.apply {
                visibility = View.VISIBLE
            }

            view?.findViewById<FrameLayout>(R.id.fl_adplaceholder)?.apply {
                visibility = View.GONE
            }
        }

        super.onResume()
    }

    fun getCount() {
        // The device's ANDROID_ID keys the user's record, so the count belongs to the device
        // rather than to an account.
        val android_id = Settings.Secure.getString(
                requireActivity().contentResolver,
                Settings.Secure.ANDROID_ID
        )
        val database: DatabaseReference = FirebaseDatabase.getInstance().reference
        val userListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    if (dataSnapshot.value != null) {
                        // Reads the node as a map. The "count" value must parse as an integer: for
                        // example "5" gives freeQueriesLeft 5 and the label "Start (free
                        // queries:5)", while text that does not parse throws and is caught by the
                        // outer handler.
                        val m = dataSnapshot.value as HashMap<String, String>

                        freeQueriesLeft = if (m["count"] != null)
                            m["count"]!!.toInt()
                        else
                            0

                        try {
                            // The callback can run after the view is destroyed; view is then null
                            // and the label update is skipped.
                            view?.apply {
                                findViewById<TextView>(R.id.start_text)?.apply {
                                    text = "Start (free queries:$freeQueriesLeft)"
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // The stored data could not be read; the label keeps its text until the next
                    // resume reads it again.
                    e.printStackTrace()
                }
            }

            // A cancelled read, for example one denied by database rules, is only logged, and the
            // label keeps its current text.
            override fun onCancelled(error: DatabaseError) {
                Log.w("TAG", "loadPost:onCancelled", error.toException())
            }
        }
        // Reads Users/<ANDROID_ID>/main once and then detaches, so repeated resumes do not pile up
        // listeners on the node.
        database.child("Users").child(android_id.toString()).child("main")
                .addListenerForSingleValueEvent(userListener)
    }
}
