/*
 * Runs the splash screen: initialise Firebase, fetch Remote Config, connect to billing, then route
 * the user onward. Control passes from onCreate to remote(), whose fetch completion calls
 * launch(). launch() starts billing through d(), whose BillingClass answer arrives in
 * displayErrorMessage and ends in nav(). In parallel, launch() reads the device's record under
 * Users in Realtime Database, keyed by Android ID, and resets or seeds it. In nav(), the fields
 * splashDelayPassed, interstitialLoaded and mInterstitialAd decide when the llClick image appears
 * and whether tapping it shows an interstitial before PremiumActivity.
 */
package com.cydevio.chatgpt.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.BillingClass
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.model.MainModel

import java.util.Date
import kotlin.math.abs

/**
 * Implements BillingErrorHandler so that BillingClass reports its connection outcome back through
 * displayErrorMessage.
 */
class SplashActivity : AppCompatActivity() , BillingClass.BillingErrorHandler {
    // set once the initial splash delay has passed
    var splashDelayPassed=false
    /**
     * Stays null until d() runs; the !! reads in displayErrorMessage depend on it having been
     * assigned by then.
     */
    private var billingClass: BillingClass? = null

    // set once the splash interstitial has loaded
    var interstitialLoaded=false
    /**
     * Ad preloading here uses whatever Config.isAdsSubscriptionActivated holds at launch, before
     * billing has reported anything.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        remote()

        if(!Config.isAdsSubscriptionActivated) {

            AdsUtility.requestNewInterstitial(this)
            AdsUtility.loadNative(this)
            AdsUtility.loadNativeHome(this)

        }
    }

    /**
     * Registers this activity as the callback before starting the connection, so the result can
     * reach displayErrorMessage.
     */
    fun d() {
        billingClass = BillingClass(this).apply { setmCallback(this@SplashActivity) }
        billingClass?.startConnection()
    }

    /**
     * Only the exact string "done" counts as connected. "error", null and any other text all clear
     * both billing flags; null falls through because String?.equals returns false for a null
     * receiver. Every branch ends in nav().
     */
    override fun displayErrorMessage(message: String?) {
        if (message.equals("done", ignoreCase = false)) {
            Config.billingConnected=true
            Config.isMonthSubscribed = billingClass?.isSubscribed("talk_gpt_pro_monthlyplan")!!
            Config.isWeekSubscribed = billingClass?.isSubscribed("talk_gpt_pro_weeklyplan")!!
            Config.isYearSubscribed = billingClass?.isSubscribed("talk_gpt_pro_yearlyplan")!!
            // True if any one plan is active; a user with only the weekly plan counts as ad-free.
            Config.isAdsSubscriptionActivated=
                billingClass?.isSubscribed("talk_gpt_pro_monthlyplan")!! ||
                        billingClass?.isSubscribed("talk_gpt_pro_weeklyplan")!! ||
                        billingClass?.isSubscribed("talk_gpt_pro_yearlyplan")!!

            nav()

        } else if (message.equals("error", ignoreCase = false)) {
            Config.billingConnected=false
            Config.isAdsSubscriptionActivated=false
            nav()
        }
        else{
            Config.billingConnected=false
            Config.isAdsSubscriptionActivated=false
            nav()
        }
    }


    /**
     * Null until a load succeeds and reset to null on failure; the llClick handler checks it to
     * choose between showing the ad and navigating directly.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Loads the splash interstitial unit. If the 3.5 s delay has already passed when the ad
     * arrives, it reveals llClick immediately.
     */
    fun requestNewInterstitial() {
        Log.d("isAdDelayedToShow", "requesting ad")

        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.splash_Interstitial), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd
                interstitialLoaded=true
                Log.d("xxj","xxj")

                if(splashDelayPassed)
                {
                    findViewById<ImageView>(R.id.llClick).visibility= View.VISIBLE
                }



            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Handle the error
                mInterstitialAd = null;
            }
        })
    }

    /**
     * Subscribers go straight to DashboardActivity and the splash closes. Everyone else gets an
     * interstitial request, a tap handler and two timed reveals of llClick.
     */
    fun nav() {
        if (Config.isAdsSubscriptionActivated) {
            startActivity(Intent(this, DashboardActivity::class.java))
                finish()
        } else {
            requestNewInterstitial()

            findViewById<ImageView>(R.id.llClick).setOnClickListener {

                // When an ad is loaded, navigation to PremiumActivity waits until the ad is
                // dismissed, inside the full-screen callback.
                if(mInterstitialAd!=null){

                    mInterstitialAd?.show(this)

                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            val intent=Intent(this@SplashActivity,PremiumActivity::class.java)
                            intent.putExtra("from","")
                            startActivity(
                                intent
                            )
                            finish()
                            super.onAdDismissedFullScreenContent()
                        }
                    }
                }
                else{
                    // With no ad loaded, the tap opens PremiumActivity at once with an empty
                    // "from" extra.
                    val intent=Intent(this,PremiumActivity::class.java)
                    intent.putExtra("from","")
                    startActivity(
                        intent
                    )
                    finish()


                }
            }

            // After 3500 ms this sets splashDelayPassed, so a later onAdLoaded also reveals the
            // image, and it reveals the image now as well.
            Handler().postDelayed({
                splashDelayPassed=true
                findViewById<ImageView>(R.id.llClick).visibility= View.VISIBLE
            }, 3500)

            // At 9000 ms the image is revealed again if no ad has loaded by then.
            Handler().postDelayed({
                Log.d("xxj", "xxj")

                if (mInterstitialAd == null) {
                    findViewById<View>(R.id.llClick).visibility= View.VISIBLE
                }
            }, 9000)
        }

    }


    /**
     * Sets a one-hour minimum fetch interval (3600 s). addOnCompleteListener fires on both success
     * and failure, so launch() runs either way.
     */
    fun remote(){

        FirebaseApp.initializeApp(this)
        val remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                launch()
            }


    }

    /**
     * Exceptions from d() are caught, so the database step below still runs.
     */
    fun launch(){
        try {
            d()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The Android ID serves as the per-device key under Users.
        val android_id = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        Log.e("xxy", android_id)



        val mFirebaseRemoteConfig= FirebaseRemoteConfig.getInstance()

        // Read from the values activated by fetchAndActivate; used only when the "main" record is
        // seeded below.
        var freeQueries= mFirebaseRemoteConfig.getString("free_queries_lifetime")


        val reference= FirebaseDatabase.getInstance().reference



        // Reads the record once rather than subscribing to later changes.
        reference.child("Users").child(android_id.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {


                    // Whether this is true here depends on whether the billing callback has
                    // already run, since both results arrive asynchronously.
                    if (Config.isAdsSubscriptionActivated) {

                        // The casts expect "plan" and "time" to exist as String and Long; a
                        // missing value makes the cast throw.
                        var plan=dataSnapshot.child("plan").value as String

                        if(plan=="week") {
                            Log.e("xxr","xxr"+((dataSnapshot.child("time").value as Long)- System.currentTimeMillis()))
                            // The week window is 1000·60·60·24·7 = 604,800,000 ms. abs means a
                            // stored time that far in the past or the future both trigger a reset
                            // of limit to "0" and time to now.
                            if (abs((dataSnapshot.child("time").value as Long) - System.currentTimeMillis()) > 1000L * 60 * 60 * 24 * 7) {
                                reference.child("Users").child(android_id.toString()).child("limit").setValue("0")
                                reference.child("Users").child(android_id.toString()).child("time").setValue(System.currentTimeMillis())
                                reference.child("Users").child(android_id.toString()).child("plan").setValue("week")

                            }
                        }else if(plan=="year"){
                            Log.e("xxr","xxr"+((dataSnapshot.child("time").value as Long)- System.currentTimeMillis()))
                            // The year window is 360 days, 31,104,000,000 ms; 1000L keeps the
                            // product in Long.
                            if (abs((dataSnapshot.child("time").value as Long) - System.currentTimeMillis()) > 1000L * 60 * 60 * 24 * 30*12) {
                                reference.child("Users").child(android_id.toString()).child("limit").setValue("0")
                                reference.child("Users").child(android_id.toString()).child("time").setValue(System.currentTimeMillis())
                                reference.child("Users").child(android_id.toString()).child("plan").setValue("year")

                            }
                        }
                        else{
                            // Any plan other than "week" or "year" uses a 30-day window of
                            // 2,592,000,000 ms and is rewritten as "month".
                            if (abs((dataSnapshot.child("time").value as Long) - System.currentTimeMillis()) > 1000L * 60 * 60 * 24 * 30) {
                                reference.child("Users").child(android_id.toString()).child("limit").setValue("0")
                                reference.child("Users").child(android_id.toString()).child("time").setValue(System.currentTimeMillis())
                                reference.child("Users").child(android_id.toString()).child("plan").setValue("month")
                            }

                        }

                    }

                    val date = Date()

                    // The record is seeded only when no "main" child exists. Date.month is
                    // zero-based, so 5 March is stored as "5/2".
                    if(dataSnapshot.child("main").value==null){
                        reference.child("Users").child(android_id.toString()).child("main")
                            .setValue(
                                MainModel(
                                    ""+date.date+"/"+date.month, freeQueries)
                            )
                    }
                }

                // A cancelled read is only logged, with no retry.
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w(
                        "TAG",
                        "loadPost:onCancelled",
                        databaseError.toException()
                    )
                }
            })
    }


}
