/*
 * Connects to Google Play Billing, loads the store details for three subscription products, starts
 * purchase flows, and records completed purchases both locally and in Firebase Realtime Database.
 * Control begins with startConnection, which leads to onBillingSetupFinished; that callback
 * reports "done" or "error" to the registered handler and asynchronously fills skuListFromStore,
 * saving the prices through SharedPref. purchaseItemByPos needs that list, so it must not run
 * before isListGot() is true. Completed purchases come back through onPurchasesUpdated and
 * handlePurchase, which saves the token, updates the user's record through setLimitUsed and then
 * acknowledges the purchase.
 */
package com.cydevio.chatgpt

import android.app.Activity
import android.os.Handler
import android.provider.Settings
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.database.FirebaseDatabase
import com.cydevio.chatgpt.Config.Companion.purchase_one_month
import com.cydevio.chatgpt.Config.Companion.purchase_one_year
import com.cydevio.chatgpt.Config.Companion.purchase_six_month

class BillingClass(private val refActivity: Activity) : PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * Passing this as the listener routes every purchase result into onPurchasesUpdated below.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(refActivity).setListener(this).enablePendingPurchases().build()
    private var isAvailable = false

    /**
     * This order sets the meaning of itemIndex in purchaseItemByPos: 0 is purchase_one_month, 1 is
     * purchase_six_month and 2 is purchase_one_year.
     */
    private val skuList = arrayListOf(
        purchase_one_month,
        purchase_six_month, purchase_one_year
    )

    var sharedPref = SharedPref(refActivity)
    private var mCallback: BillingErrorHandler? = null
    interface BillingErrorHandler {
        fun displayErrorMessage(message: String?)
    }

    private var skuListFromStore: List<SkuDetails>? = null

    fun startConnection() {
        billingClient.startConnection(this)
    }

    /**
     * Only the first handler is kept, so a new handler replaces an old one only after
     * removemCallback has been called.
     */
    fun setmCallback(mCallback: BillingErrorHandler?) {
        if (this.mCallback == null) {
            this.mCallback = mCallback;
        }

    }

    fun removemCallback() {
        this.mCallback = null
    }

    /**
     * Purchases are handled only when the code is OK and the list is non-null; a cancel or any
     * other code is ignored here.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        }
    }

    /**
     * Set only inside the store query callback and never cleared, even on disconnect.
     */
    private var isListGot = false

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Posting through a Handler on the activity's main looper makes the status callbacks run
        // on the main thread.
        val handler = Handler(refActivity.mainLooper)

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            handler.post { updateDisplayErrorMessage("done") }
            isAvailable = true

            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

            // Prices are saved by the position the store returned, so plan 1 to 3 follow the
            // returned list and not skuList. A missing third entry is caught and leaves plan 3
            // unchanged.
            billingClient.querySkuDetailsAsync(params.build()) { _, skuDetailsList ->

                Log.d("xxy", skuDetailsList.toString())
                skuListFromStore = skuDetailsList
                isListGot = true
                Log.d("xxy", skuListFromStore.toString())
                sharedPref.setPlan1(skuListFromStore!![0].price)
                sharedPref.setPlan2(skuListFromStore!![1].price)
                try {
                    sharedPref.setPlan3(skuListFromStore!![2].price)
                } catch (e: Exception) {
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
            || billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
            || billingResult.responseCode == BillingClient.BillingResponseCode.ERROR
        ) {
            handler.post { updateDisplayErrorMessage("error") }
        } else {
            handler.post { updateDisplayErrorMessage("error") }
        }
    }

    /**
     * Only the flag is cleared; nothing here reconnects, so startConnection has to be called
     * again.
     */
    override fun onBillingServiceDisconnected() {
        isAvailable = false
    }

    /**
     * Maps a skuList index to the matching store entry and returns a message for the caller, or ""
     * when the client is not ready. For example, itemIndex 2 looks for purchase_one_year; if the
     * store listed it first, skuPos becomes 0. The store list must already be loaded.
     */
    fun purchaseItemByPos(itemIndex: Int): String {
        var skuPos = itemIndex

        // Store order may differ from skuList order, so locate the matching entry
        skuListFromStore!!.forEachIndexed { index, skuDetails ->

            if (skuDetails.sku == skuList[itemIndex]) {
                skuPos = index
            }
        }

        if (billingClient.isReady) {

            // The outcome of the purchase itself arrives later through onPurchasesUpdated.
            val billingResult = when (billingClient.launchBillingFlow(
                refActivity, BillingFlowParams.newBuilder()
                    .setSkuDetails(skuListFromStore!![skuPos]).build()
            ).responseCode) {

                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "Selected item is already owned"

                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> ""
                BillingClient.BillingResponseCode.OK -> {
                    "Subscribed Successfully"
                }
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Error processing request."
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> ""
                // Only USER_CANCELED, ERROR, SERVICE_UNAVAILABLE and BILLING_UNAVAILABLE also push
                // a message to the handler; the other codes just return their text.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    val mess = "Request Canceled"
                    updateDisplayErrorMessage(mess)
                    mess

                }
                BillingClient.BillingResponseCode.ERROR -> {
                    val mess = "Error completing request"

                    updateDisplayErrorMessage(mess)
                    mess
                }
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Item not available"

                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "Timeout"

                // The handler receives "Network error." while the caller gets a different string.
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                    val mess = "Network error."
                    updateDisplayErrorMessage(mess)
                    "Network Connection down"
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Play Store service is not connected now"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    val mess = "Billing not supported for type of request"
                    updateDisplayErrorMessage(mess)
                    mess
                }
                else -> ""
            }
            return billingResult

        }
        return ""
    }

    fun isAvailable(): Boolean {
        return isAvailable;
    }

    /**
     * Does nothing when no handler is registered.
     */
    fun updateDisplayErrorMessage(message: String) {
        if (mCallback != null)
            mCallback!!.displayErrorMessage(message)
    }

    fun isListGot(): Boolean {

        return isListGot;
    }

    /**
     * Only PURCHASED is handled, so a pending purchase is skipped until a later update. The token
     * is saved and Firebase is updated before the acknowledgement is sent, and the result of the
     * acknowledgement is ignored.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            val sharedPref = SharedPref(refActivity)
            sharedPref.setToken(purchase.purchaseToken)

            setLimitUsed()
            Log.e("xxr", "xxr")
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
        }
    }

    /**
     * Writes under Users/<ANDROID_ID>: limit becomes "0" and time becomes the current epoch
     * milliseconds. The plan checks run in this order, so a later match overwrites an earlier one.
     * Each isSubscribed call queries the purchases again.
     */
    fun setLimitUsed() {

        val id = Settings.Secure.getString(refActivity.contentResolver, Settings.Secure.ANDROID_ID)
        val db = FirebaseDatabase.getInstance().reference
        db.child("Users").child(id.toString()).child("limit").setValue("0")
        db.child("Users").child(id.toString()).child("time").setValue(System.currentTimeMillis())
        if (isSubscribed(purchase_six_month)) {
            db.child("Users").child(id.toString()).child("plan").setValue("week")
        }
        if (isSubscribed(purchase_one_month)) {
            db.child("Users").child(id.toString()).child("plan").setValue("month")
        }
        if (isSubscribed(purchase_one_year)) {
            db.child("Users").child(id.toString()).child("plan").setValue("year")
        }

    }


    /**
     * Returns false when the query is not OK, when its list is null or when it is empty; otherwise
     * the answer depends on the skus of the first purchase alone.
     */
    fun isSubscribed(sku: String): Boolean {

        if (skuList != null) {
            val purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            if (purchases.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.purchasesList != null) {
                    // Only the first purchase is checked
                    for (p in purchases.purchasesList!!) {
                        return p.skus.contains(sku)
                    }
                }
            }
        }
        return false
    }

}
