/*
 * Subscription screen that connects to billing and waits behind a non-cancelable dialog until the
 * billing callback reports, then either shows the active plan with a link to manage subscriptions
 * or lets the user pick one of three plans and buy it. displayErrorMessage is the hub: a "done"
 * message reads the three subscription states into Config flags and rearranges the views, while
 * any other message shows a toast. Plan taps only update selection and the highlight, and the
 * continue button reads selection once displayErrorMessage has given it a listener. Back is
 * disabled, and a close icon appears after three seconds.
 */
package com.cydevio.chatgpt.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.cydevio.chatgpt.BillingClass
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.SharedPref

class PremiumActivity : AppCompatActivity(), BillingClass.BillingErrorHandler {
    /**
     * Starts at 2, so tapping continue without choosing a plan passes 2 to purchaseItemByPos; the
     * plan taps set 1, 0 or 2.
     */
    var selection =  2
    private var billingClass: BillingClass? = null
    /**
     * Set true only by the delayed task in onCreate, and checked by the close listener.
     */
    var backReady =  false
    lateinit var plan1 :TextView
    lateinit var plan2 :TextView
    lateinit var plan3 :LinearLayout
    lateinit var plan3Text :TextView
    lateinit var cont :ImageView
    lateinit var premText :TextView
    lateinit var sharedPref: SharedPref
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        waitingDialog()
        billingClass = BillingClass(this)
        // Registers this activity so BillingClass reports back through displayErrorMessage.
        billingClass!!.setmCallback(this)
        billingClass!!.startConnection()
        plan1=findViewById(R.id.plan1)
        plan2=findViewById(R.id.plan2)
        plan3=findViewById(R.id.plan3)
        plan3Text=findViewById(R.id.plan3Text)
        cont =findViewById(R.id.cont)
        premText =findViewById(R.id.premText)
        sharedPref = SharedPref(this)
        // Labels read prices from SharedPref crosswise: plan1 shows the plan2 value as weekly,
        // plan2 shows the plan1 value as monthly, and plan3 shows plan3 as yearly. The same
        // pairing is reused when an active plan is displayed.
        plan1.text = "    ${sharedPref.plan2} / Week"
        plan2.text = "    ${sharedPref.plan1} / Month"
        plan3Text.text = "    ${sharedPref.plan3} / Year"
        premText.text = getString(R.string.app_name)+" Premium"

        // Each plan tap highlights its own view, dims the other two and records the index later
        // passed to purchaseItemByPos: the weekly view sets 1, monthly sets 0 and yearly sets 2.
        plan1.setOnClickListener {
            plan1.background = AppCompatResources.getDrawable(this, R.drawable.prem_selected)
            plan2.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            plan3.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            selection = 1
        }
        plan2.setOnClickListener {
            plan1.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            plan2.background = AppCompatResources.getDrawable(this, R.drawable.prem_selected)
            plan3.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            selection = 0
        }
        plan3.setOnClickListener {
            plan1.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            plan2.background = AppCompatResources.getDrawable(this, R.drawable.prem_unselected)
            plan3.background = AppCompatResources.getDrawable(this, R.drawable.prem_selected)
            selection = 2
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.privacy).setOnClickListener {
            val i = Intent(this,WebActivity::class.java)
            i.putExtra("url","https://legal.example/home")
            startActivity(i)
        }

        // With the back arrow hidden and onBackPressed empty, the screen cannot be left until the
        // delayed close icon appears.
        findViewById<ImageView>(R.id.back).visibility = View.GONE
        // The close button only appears after a short delay
        Handler().postDelayed({
            backReady = true
            findViewById<ImageView>(R.id.cross).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.cross).setOnClickListener {
                if(backReady)
                    // When started with a "from" extra, closing opens DashboardActivity before
                    // finishing. Otherwise it only finishes and returns to the previous screen.
                    if(intent.getStringExtra("from") != null) {
                        startActivity(Intent(this,DashboardActivity::class.java))
                        finish()
                    } else {
                        finish()
                    }
            }
        },3000)
    }

    /**
     * Each resume replaces billingClass with a fresh instance and reconnects. On first launch this
     * follows onCreate, so the connection is started from both methods.
     */
    override fun onResume() {
        try {
            billingClass = BillingClass(this)
            billingClass!!.setmCallback(this)
            billingClass!!.startConnection()
        }catch (e: Exception){
            e.printStackTrace()
        }
        super.onResume()
    }

    @SuppressLint("ShowToast")
    override fun displayErrorMessage(message:String?) {
        try {
            // Only "done" counts as billing being ready. Anything else, including null, takes the
            // toast branch.
            if (message.equals("done")) {
                if (message != null) {
                    Log.d(message, message)
                }
                // Set when any of the three product ids is subscribed. For example, weekly true
                // with monthly and yearly false gives true.
                Config.isAdsSubscriptionActivated =
                    billingClass?.isSubscribed("talk_gpt_pro_monthlyplan")!! || billingClass?.isSubscribed(
                        "talk_gpt_pro_weeklyplan"
                    )!! || billingClass?.isSubscribed(
                        "talk_gpt_pro_yearlyplan"
                    )!!
                Config.isMonthSubscribed =
                    billingClass?.isSubscribed("talk_gpt_pro_monthlyplan")!!
                Config.isWeekSubscribed =
                    billingClass?.isSubscribed("talk_gpt_pro_weeklyplan")!!
                Config.isYearSubscribed =
                    billingClass?.isSubscribed("talk_gpt_pro_yearlyplan")!!

                Log.e("xxr",Config.isMonthSubscribed.toString())
                Log.e("xxr",Config.isWeekSubscribed.toString())
                // The waiting dialog is dismissed on both branches so the screen becomes usable.
                alertDialog?.dismiss()

                if (Config.isAdsSubscriptionActivated) {
                    plan3.background = AppCompatResources.getDrawable(this, R.drawable.prem_selected)
                    plan2.visibility = View.INVISIBLE
                    plan1.visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.active).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.off).visibility = View.GONE
                    findViewById<TextView>(R.id.popTitle).visibility = View.GONE
                    // Week is checked before month, and year is the fallback. With weekly active,
                    // plan3Text shows the weekly price even though plan3 is the yearly view.
                    if(Config.isWeekSubscribed) {
                        plan3Text.text = "    ${sharedPref.plan2} / Week"
                    }
                    else if(Config.isMonthSubscribed) {
                        plan3Text.text = "    ${sharedPref.plan1} / Month"
                    } else {
                        plan3Text.text = "    ${sharedPref.plan3} / Year"
                    }
                    cont.setImageResource(R.drawable.manage_sub)
                    findViewById<ImageView>(R.id.prem_activated).visibility = View.VISIBLE
                    premText.visibility = View.INVISIBLE
                    // For subscribers, continue opens the Play Store subscriptions page instead of
                    // starting a purchase.
                    cont.setOnClickListener {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/account/subscriptions"
                                )
                            )
                        )
                    }
                    findViewById<TextView>(R.id.titlePrem).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.titlePrem).visibility = View.GONE
                    // Non-subscribers get a continue listener only here, so tapping continue
                    // before billing reports "done" does nothing. Each tap logs an analytics
                    // event, then purchases the currently selected index.
                    cont.setOnClickListener {
                        firebaseAnalytics = Firebase.analytics
                        firebaseAnalytics.logEvent("premium_sub_initiation") {
                            param("","")
                        }
                        activateSub(selection)
                    }
                }
            } else {
                Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show()
                alertDialog?.dismiss()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    private var alertDialog: AlertDialog? = null

    /**
     * Builds the non-cancelable dialog, which is dismissed only by displayErrorMessage.
     */
    private fun waitingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.billing_title))
            .setMessage(getString(R.string.billing_desp))
            .setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
    }

    @SuppressLint("ShowToast")
    private fun activateSub(selection: Int) {
        try {
            // Does nothing when billingClass is null.
            billingClass?.purchaseItemByPos(selection)
            // The reconnect runs only for users not yet subscribed, 100 ms after the purchase flow
            // is launched.
            if (!Config.isAdsSubscriptionActivated) {
                // Reconnect billing shortly after launching the purchase flow
                Handler().postDelayed({
                    billingClass = BillingClass(this)
                    billingClass!!.setmCallback(this)
                    billingClass!!.startConnection()
                }, 100)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception text itself is shown to the user.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The empty override keeps system back from closing the screen, so leaving goes through the
     * cross icon.
     */
    override fun onBackPressed() {
    }
}
