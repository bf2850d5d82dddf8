/*
 * Holds process-wide settings in a companion object: mutable flags, the chat endpoint, and the
 * subscription product ids that BillingClass places in its skuList.
 */
package com.cydevio.chatgpt

class Config {
    companion object {
        var billingConnected = false
        var isAdsSubscriptionActivated = false
        var isMonthSubscribed = false
        var isWeekSubscribed = false
        var isYearSubscribed = false
        // the AI backend that MainActivity asks; stubs/aibackend/AiBackend.kt serves it on this machine
        var apiUrl = "http://localhost:8085/v1/chat/completions"


        /**
         * These strings must match the product ids configured in the store, or the details query
         * will not return them.
         */
        const val purchase_six_month = "talk_gpt_pro_weeklyplan"
        const val purchase_one_month = "talk_gpt_pro_monthlyplan"
        const val purchase_one_year = "talk_gpt_pro_yearlyplan"

        const val KEY_RSA =
            "YOUR_RSA_KEY"

    }
}
