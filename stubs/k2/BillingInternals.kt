// Stand-in for Google Play Billing's internal classes (see com/android/billingclient/api/BillingClient.kt),
// under the names BillingRepository.kt gives them: results, listeners, parameters and the client's tasks.
package k2

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.util.concurrent.Callable

/** A billing result: [a] is the response code (0 OK, 1 cancelled, 7 already owned, negative: service). */
class d_2(@JvmField var a: Int = 6)

/** The results the client gives for its own checks. */
object n_2 {
    @JvmField val b = d_2(5)
    @JvmField val f = d_2(5)
    @JvmField val g = d_2(-2)
    @JvmField val h = d_2(-2)
    @JvmField val i = d_2(5)
    @JvmField val j = d_2(6)
    @JvmField val l = d_2(-1)
    @JvmField val m = d_2(-3)
    @JvmField val n = d_2(-2)
    @JvmField val o = d_2(-2)
    @JvmField val p = d_2(-2)
}

/** Told when the connection to the store is set up ([c]) or lost ([b]). */
interface b_2 {
    fun c(billingResult: d_2)
    fun b()
}

/** Told the purchases a buy flow ended with. */
interface f_2 {
    fun a(billingResult: d_2, list: List<Purchase>?)
}

/** The app's purchases listener, as the client holds it. */
class q_2(@JvmField val a: f_2)

/** A product asked for by id. */
class p_2(@JvmField val a: String)

/** Acknowledge parameters: [a] is the purchase token. */
class a_2 {
    @JvmField var a: String? = null
}

/** Buy flow parameters. */
class c_2 {
    @JvmField var a = false
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f = 0
    @JvmField var g = ArrayList<SkuDetails>()
    @JvmField var h = false
}

/** Asks the store for the details of [products] and hands them to [listener] on the main thread. */
class i_2(
    private val client: BillingClientImpl,
    private val skuType: String,
    private val products: ArrayList<p_2>,
    private val listener: (d_2, List<SkuDetails>?) -> Unit
) : Callable<Unit> {
    override fun call() {
        val details = products.mapNotNull { client.store.details(it.a) }.filter { it.type == skuType }
        client.main.post { listener(d_2(0), details) }
    }
}

/** A details query that timed out. */
class l_2(private val listener: (d_2, List<SkuDetails>?) -> Unit) : Runnable {
    override fun run() = listener(n_2.m, null)
}

/** An acknowledgement that timed out. */
class t_2(private val listener: (d_2) -> Unit) : Runnable {
    override fun run() = listener(n_2.m)
}

/** The buy intent for [sku]: 7 if the store already holds it, else the store's buy screen. */
private fun buyIntent(client: BillingClientImpl, sku: SkuDetails): Bundle {
    val bundle = Bundle()
    if (client.store.owns(sku.sku)) {
        bundle.putInt("RESPONSE_CODE", 7)
        bundle.putString("DEBUG_MESSAGE", "Item is already owned.")
        return bundle
    }
    client.store.beginBuy(client, sku.sku)
    bundle.putInt("RESPONSE_CODE", 0)
    bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.e, 0,
        Intent(client.e, ProxyBillingActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
    return bundle
}

/** The buy intent task of the clients that take extra parameters. */
class v_2(
    private val client: BillingClientImpl,
    private val apiVersion: Int,
    private val sku: SkuDetails,
    private val skuType: String,
    private val params: c_2,
    private val extras: Bundle
) : Callable<Bundle> {
    override fun call() = buyIntent(client, sku)
}

/** The acknowledgement task, or the buy intent task of the older clients. */
class g_2 private constructor(private val task: () -> Any?) : Callable<Any?> {
    constructor(client: BillingClientImpl, params: a_2, listener: (d_2) -> Unit) : this({
        val result = if (client.store.acknowledge(params.a!!)) d_2(0) else d_2(8)
        client.main.post { listener(result) }
    })

    constructor(client: BillingClientImpl, params: c_2, sku: SkuDetails) : this({ buyIntent(client, sku) })

    constructor(client: BillingClientImpl, sku: SkuDetails, skuType: String) : this({ buyIntent(client, sku) })

    override fun call() = task()
}
