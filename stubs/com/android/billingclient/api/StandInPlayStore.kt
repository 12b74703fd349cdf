// Stand-in for the Google Play store's side of billing (see BillingClient.kt), one per application: the
// one product "full_first_communion_cards" with its price, the purchases it holds and the buy flow in
// progress. Nobody pays it: a buy flow ends cancelled unless a test's own call accepts the next payment.
package com.android.billingclient.api

import android.content.Context
import k2.d_2
import k2.q_2
import org.json.JSONObject
import java.util.WeakHashMap

class StandInPlayStore private constructor(private val packageName: String) {
    private class Record(val sku: String, val token: String, val state: Int, var acknowledged: Boolean)

    private val records = ArrayList<Record>()
    private var nextPayment: Int? = null
    private var buying: Pair<BillingClientImpl, String>? = null

    /** A test's call: the next buy flow is paid, and its purchase has [purchaseState] (0 purchased, 4 pending). */
    @Synchronized
    fun acceptNextPayment(purchaseState: Int = PURCHASED) {
        nextPayment = purchaseState
    }

    /** A test's call: the store already holds an acknowledged purchase of [sku]. */
    @Synchronized
    fun addOwnedPurchase(sku: String = PRODUCT) {
        records.add(Record(sku, "token-${records.size}", PURCHASED, true))
    }

    /**
     * The price is fixed, while Play gives the price set for the product in the buyer's currency.
     */
    internal fun details(sku: String): SkuDetails? = if (sku != PRODUCT) null else SkuDetails(
        JSONObject().put("productId", sku).put("type", "inapp").put("price", "€2.99")
            .put("title", "Full version").put("packageName", packageName).put("skuDetailsToken", "details-$sku")
            .toString()
    )

    @Synchronized
    internal fun purchases(): List<Purchase> = records.map {
        Purchase(JSONObject().put("productId", it.sku).put("purchaseToken", it.token)
            .put("purchaseState", it.state).put("acknowledged", it.acknowledged).toString())
    }

    @Synchronized
    internal fun owns(sku: String) = records.any { it.sku == sku }

    @Synchronized
    internal fun acknowledge(token: String): Boolean =
        records.firstOrNull { it.token == token }?.also { it.acknowledged = true } != null

    @Synchronized
    internal fun beginBuy(client: BillingClientImpl, sku: String) {
        buying = client to sku
    }

    /** Ends the buy flow in progress: its purchase if a test paid, else cancelled. */
    internal fun completeBuy() {
        val (client, sku) = synchronized(this) { buying ?: return }
        val paid = synchronized(this) {
            buying = null
            nextPayment?.also {
                nextPayment = null
                records.add(Record(sku, "token-${records.size}", it, false))
            }
        }
        val listener = (client.d.t as q_2).a
        if (paid == null) listener.a(d_2(1), null) else listener.a(d_2(0), purchases().filter { it.c.optString("productId") == sku })
    }

    companion object {
        const val PRODUCT = "full_first_communion_cards"
        const val PURCHASED = 0
        const val PENDING = 4
        private val stores = WeakHashMap<Context, StandInPlayStore>()

        @JvmStatic
        @Synchronized
        fun of(context: Context): StandInPlayStore =
            stores.getOrPut(context.applicationContext) { StandInPlayStore(context.packageName) }
    }
}
