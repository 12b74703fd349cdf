// Stand-in for Google Play Billing's logging helper (see com/android/billingclient/api/BillingClient.kt).
package l5

import android.os.Bundle
import android.util.Log

object a_2 {
    @JvmStatic
    fun a(tag: String, message: String) {
        Log.v(tag, message)
    }

    @JvmStatic
    fun b(tag: String, message: String) {
        Log.w(tag, message)
    }

    /** The response code in a store's answer; 6 (error) when there is none. */
    @JvmStatic
    fun d(bundle: Bundle?, tag: String): Int = bundle?.getInt("RESPONSE_CODE", 6) ?: 6

    /** The debug message in a store's answer. */
    @JvmStatic
    fun e(bundle: Bundle?, tag: String): String = bundle?.getString("DEBUG_MESSAGE") ?: ""
}
