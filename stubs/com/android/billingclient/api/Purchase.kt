// Stand-in for Google Play Billing's Purchase and SkuDetails (see BillingClient.kt): [c] and [b] are their
// parsed JSON.
package com.android.billingclient.api

import k2.d_2
import org.json.JSONObject

/**
 * Takes only the JSON; Play Billing's Purchase also takes the signature.
 */
class Purchase(val originalJson: String) {
    @JvmField val c = JSONObject(originalJson)

    class PurchasesResult(val billingResult: d_2, val purchasesList: List<Purchase>?)
}

class SkuDetails(@JvmField val a: String) {
    @JvmField val b = JSONObject(a)
    val sku: String get() = b.optString("productId")
    val type: String get() = b.optString("type")
    val price: String get() = b.optString("price")

    /** The package the product belongs to. */
    fun c(): String = b.optString("packageName")

    override fun toString() = sku
}
