/*
 * Keeps one interstitial and two native ads in companion fields, which the Google Mobile Ads SDK
 * fills from its load callbacks. Loading is asynchronous, so a show or inflate call made before
 * its load completes finds null and falls back. For the interstitial, the listener is called
 * straight away; for a native slot, the container is hidden. A shown interstitial is dropped on
 * dismissal and the next one is requested. Native ads stay in their fields and can be placed
 * again.
 */
package com.cydevio.chatgpt

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Loads the app's ads once (from the splash) and shows them where the screens ask: the
 * interstitial before a category or a link opens, the native ads in the ad placeholders.
 */
class AdsUtility {
    companion object {
        /**
         * Shared across all callers for the process lifetime. It is set by the load callback and
         * cleared on a failed load or after a dismissal, so a dismissed ad is never shown again.
         */
        private var interstitialAd: InterstitialAd? = null
        private var nativeAd: NativeAd? = null
        private var nativeHomeAd: NativeAd? = null

        interface OnShowAdCompleteListener {
            fun onShowAdComplete()
        }

        fun requestNewInterstitial(activity: Activity) {
            InterstitialAd.load(activity, activity.getString(R.string.flow_Interstitial),
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The callback parameter has the same name as the field, so the label is
                        // needed to address the companion's field.
                        this@Companion.interstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // A failed load leaves the field null, which showInter treats the same as
                        // having no ad.
                        interstitialAd = null
                        Log.d("AdsUtility", "interstitial: " + adError.message)
                    }
                })
        }

        fun loadNative(activity: Activity) {
            loadNative(activity, R.string.all_native) { nativeAd = it }
        }

        fun loadNativeHome(activity: Activity) {
            loadNative(activity, R.string.home_native) { nativeHomeAd = it }
        }

        /**
         * Both native slots use this builder, and the lambda decides which field receives the ad.
         * A failure only logs, so the field keeps whatever ad it already held.
         */
        private fun loadNative(activity: Activity, adUnit: Int, loaded: (NativeAd) -> Unit) {
            AdLoader.Builder(activity, activity.getString(adUnit))
                .forNativeAd { loaded(it) }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.d("AdsUtility", "native: " + error.message)
                    }
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }

        /** Calls the listener once the interstitial is dismissed, or at once when none is loaded. */
        fun showInter(activity: Activity, listener: OnShowAdCompleteListener) {
            val ad = interstitialAd
            // Subscribers skip the ad even when one is loaded, and that ad stays in the field.
            if (ad == null || Config.isAdsSubscriptionActivated) {
                listener.onShowAdComplete()
                return
            }
            // The callback is attached before show so that dismissal clears the field, starts the
            // next load and only then lets the caller continue.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    requestNewInterstitial(activity)
                    listener.onShowAdComplete()
                }
            }
            ad.show(activity)
        }

        fun inflateNativeHome(container: FrameLayout, activity: Activity) {
            inflateNative(container, activity, nativeHomeAd, R.layout.native_admob_ad)
        }

        fun inflateNativeSmall(container: FrameLayout, activity: Activity) {
            inflateNative(container, activity, nativeAd, R.layout.native_admob_ad_small)
        }

        private fun inflateNative(container: FrameLayout, activity: Activity, ad: NativeAd?, layout: Int) {
            // An empty slot hides the container. A layout can therefore keep the placeholder
            // without showing an empty frame.
            if (ad == null) {
                container.visibility = View.GONE
                return
            }
            // attachToRoot is false, so inflate returns the NativeAdView itself rather than the
            // container. The cast requires the layout's root to be a NativeAdView.
            val adView = activity.layoutInflater.inflate(layout, container, false) as NativeAdView
            adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply { text = ad.headline }
            adView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action).apply { text = ad.callToAction }
            adView.setNativeAd(ad)
            // Clearing first keeps repeated calls from stacking ads in the same container.
            container.removeAllViews()
            container.addView(adView)
            container.visibility = View.VISIBLE
        }
    }
}
