/*
 * Wraps a Play Billing client for one in-app product. Once the client reports a setup result
 * through c, it queries that product's details and passes each one to onSuccess; the caller can
 * later hand a detail to launchBillingFlow, which validates it, builds a buy-intent bundle and
 * starts ProxyBillingActivity. Purchase updates arriving in a, and the synchronous queryPurchases,
 * both feed processPurchases, which submits tokens of unacknowledged completed purchases and
 * reports outcomes through onError with integer codes. billingClient and activity are lateinit and
 * must be assigned before any of these paths runs. Client failures are passed to listeners or
 * callbacks as n_2 results rather than thrown.
 */
package com.selronix.firstcommunioncards.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import e.s_2
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import k2.b_2
import k2.d_2
import k2.f_2
import k2.g_2
import k2.i_2
import k2.l_2
import k2.n_2
import k2.p_2
import k2.q_2
import k2.t_2
import k2.v_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements f_2 and b_2 so the client can call back into a, b and c; each of the three
 * constructor callbacks is optional and is skipped when null.
 */
class BillingRepository(
    val context: Context?,
    val onSuccess: ((SkuDetails) -> Unit)?,
    val onError: ((Int) -> Unit)?,
    enablePending: Boolean
) : f_2, b_2 {

    /**
     * Must be assigned by the owner before c, queryPurchases, processPurchases or
     * launchBillingFlow runs; requireBillingClient returns it directly, so an unset value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    /**
     * launchBillingFlow reads a PROXY_PACKAGE extra from this activity's intent and also uses it
     * to start ProxyBillingActivity, so it must be assigned before that call.
     */
    lateinit var activity: Activity
    /**
     * Built lazily from context, so a null context throws NullPointerException only when prefs is
     * first read, not at construction.
     */
    val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context!!) }

    /**
     * Receives purchase updates; a null or empty list returns before the code is examined, so only
     * non-empty lists reach the dispatch below.
     */
    override fun a(billingResult: d_2, list: List<Purchase>?) {
        if (list.isNullOrEmpty()) return

        when (billingResult.a) {
            // Converting to a set drops Purchase entries that are equal to one another before
            // processing.
            0 -> processPurchases(list.toHashSet()) // Success
            // Codes 1 and 6 produce no callback at all.
            1 -> Unit
            6 -> Unit
            // Code 7 starts a fresh purchase query, and its results pass through processPurchases
            // in the same way as a success.
            7 -> queryPurchases()
            else -> onError?.invoke(0)
        }
    }

    /**
     * Called with the setup result; only code 0 leads to a product-details query, and any other
     * code reports onError(0).
     */
    override fun c(billingResult: d_2) {
        if (billingResult.a == 0) {
            val skus = ArrayList<String>()
            // The single product id is fixed here, so onSuccess can fire only for details returned
            // for this id.
            skus.add("full_first_communion_cards")
            val skuDataList = ArrayList(skus)
            val client = requireBillingClient()
            // Each returned SkuDetails goes to onSuccess separately; a nonzero code or a null list
            // yields nothing, so the caller gets no signal when the query fails.
            val listener: (d_2, List<SkuDetails>?) -> Unit = { result, skuList ->
                if (result.a == 0 && skuList != null) skuList.forEach { onSuccess?.invoke(it) }
            }
            // The cast requires billingClient to be a BillingClientImpl; any other BillingClient
            // throws ClassCastException here.
            val clientImpl = client as BillingClientImpl
            if (!clientImpl.isReady()) {
                listener(n_2.l, null)
            } else if (TextUtils.isEmpty("inapp")) {
                l5.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.")
                listener(n_2.f, null)
            } else {
                // One p_2 is built per product id; an empty id throws IllegalArgumentException
                // before anything is sent, so a single bad id aborts the whole query.
                val products = ArrayList<p_2>()
                for (productId in skuDataList) {
                    val builder = s_2(4)
                    builder.t = productId
                    if (TextUtils.isEmpty(productId)) {
                        throw IllegalArgumentException("SKU must be set.")
                    }
                    products.add(p_2(builder.t as String))
                }
                // The request runs with a 30000 ms limit and l_2 wrapping the listener; a null
                // return is treated as failure, and the listener then receives clientImpl.b()
                // instead of results.
                if (clientImpl.e(i_2(clientImpl, "inapp", products, listener), 30000L, l_2(listener)) == null) {
                    listener(clientImpl.b(), null)
                }
            }
        } else {
            onError?.invoke(0)
        }
    }

    /**
     * Empty: this class takes no action for this callback.
     */
    override fun b() {
    }

    fun requireBillingClient(): BillingClient = billingClient

    /**
     * Each purchase takes branch 1 unless purchaseState is 4; a missing state defaults to 1 and
     * therefore counts as purchased. Example: a set holding one purchase in state 4 produces
     * exactly one onError(4) call and nothing else.
     */
    fun processPurchases(purchases: Set<Purchase>) {
        purchases.forEach {
            // purchaseState 4 is pending, anything else counts as purchased
            when (if (it.c.optInt("purchaseState", 1) != 4) 1 else 2) {
                1 -> purchases.forEach {
                    // acknowledged defaults to true when the field is missing, so only purchases
                    // explicitly marked false are submitted.
                    if (!it.c.optBoolean("acknowledged", true)) {
                        val purchase = it.c
                        // The token field is preferred, with purchaseToken as the fallback;
                        // optString gives an empty string for a missing key, so a purchase with
                        // neither field is caught by the empty-token check below.
                        val purchaseToken = purchase.optString("token", purchase.optString("purchaseToken"))
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val params = k2.a_2()
                        params.a = purchaseToken
                        val client = requireBillingClient()
                        // Results of the submission are discarded; a failure can only end the
                        // handling of the current purchase.
                        val listener: (d_2) -> Unit = { /* Do nothing */ }
                        val clientImpl = client as BillingClientImpl
                        if (!clientImpl.isReady()) {
                            listener(n_2.l)
                            // return@forEach binds to the inner loop, so a client that is not
                            // ready, an empty token or a false l skips only this purchase,
                            // including its onError(2) call.
                            return@forEach
                        }
                        if (TextUtils.isEmpty(params.a)) {
                            l5.a_2.b("BillingClient", "Please provide a valid purchase token.")
                            listener(n_2.i)
                            return@forEach
                        }
                        if (!clientImpl.l) {
                            listener(n_2.b)
                            return@forEach
                        }
                        // The request uses the same 30000 ms limit; a null return passes
                        // clientImpl.b() to the no-op listener.
                        if (clientImpl.e(g_2(clientImpl, params, listener), 30000L, t_2(listener)) == null) {
                            listener(clientImpl.b())
                        }
                    }
                    // Runs for every purchase in this inner pass, whether or not it needed
                    // submitting, unless one of the early returns above fired.
                    onError?.invoke(2)
                }
                // Pending purchases are reported only; they are never submitted here.
                2 -> onError?.invoke(4)
            }
        }
    }

    /**
     * A null skuDetails does nothing. Otherwise the item is validated, packed into flow params,
     * checked against client capability flags and turned into a buy intent. Each failure is
     * reported by calling a on clientImpl.d.t with an n_2 result, not through a return value.
     */
    fun launchBillingFlow(skuDetails: SkuDetails?) {
        if (skuDetails != null) {
            val list = ArrayList<SkuDetails>()
            list.add(skuDetails)
            if (list.isEmpty()) {
                throw IllegalArgumentException("SkuDetails must be provided.")
            }
            for (i in 0 until list.size) {
                if (list[i] == null) {
                    throw IllegalArgumentException("SKU cannot be null.")
                }
            }
            // The type and package-name checks run only for lists with more than one item, and
            // play_pass_subs items are exempt from both.
            if (list.size > 1) {
                val first = list[0]
                val type = first.type
                for (i in 0 until list.size) {
                    val other = list[i]
                    if (type != "play_pass_subs" && other.type != "play_pass_subs" && type != other.type) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                val packageName = first.c()
                for (i in 0 until list.size) {
                    val other = list[i]
                    if (type != "play_pass_subs" && other.type != "play_pass_subs" && packageName != other.c()) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
            val flowParams = k2.c_2()
            // a is set when the first item's c() is non-empty, and a set a later triggers the
            // extra-params capability check against k.
            flowParams.a = !list[0].c().isEmpty()
            // The remaining params stay null, zero or false, so the bundle entries that depend on
            // them are skipped below.
            flowParams.b = null
            flowParams.e = null
            flowParams.c = null
            flowParams.d = null
            flowParams.f = 0
            flowParams.g = list
            flowParams.h = false

            val client = requireBillingClient()
            val currentActivity = activity
            val clientImpl = client as BillingClientImpl
            // When the client is not ready, n_2.l is reported and no buy intent is built.
            if (!clientImpl.isReady()) {
                (clientImpl.d.t as q_2).a.a(n_2.l, null)
                return
            }
            val skuList = ArrayList<SkuDetails>()
            skuList.addAll(flowParams.g)
            val firstSku = skuList[0]
            val skuType = firstSku.type
            // subs items require clientImpl.h; without it, n_2.n is reported.
            if (skuType == "subs" && !clientImpl.h) {
                l5.a_2.b("BillingClient", "Current client doesn't support subscriptions.")
                (clientImpl.d.t as q_2).a.a(n_2.n, null)
                return
            }
            val oldSku = flowParams.c
            if (oldSku != null && !clientImpl.i) {
                l5.a_2.b("BillingClient", "Current client doesn't support subscriptions update.")
                (clientImpl.d.t as q_2).a.a(n_2.o, null)
            } else if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a) &&
                !clientImpl.k
            ) {
                l5.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.")
                (clientImpl.d.t as q_2).a.a(n_2.g, null)
            } else if (skuList.size > 1 && !clientImpl.p) {
                l5.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.")
                (clientImpl.d.t as q_2).a.a(n_2.p, null)
            } else {
                // Joins the items with ", " for the log lines, so a single item yields just its
                // string form.
                var skusDescription = ""
                for (i in 0 until skuList.size) {
                    skusDescription = skusDescription + skuList[i]
                    if (i < skuList.size - 1) {
                        skusDescription = skusDescription + ", "
                    }
                }
                l5.a_2.a("BillingClient", "Constructing buy intent for " + skusDescription + ", item type: " + skuType)
                val future: Future<*>?
                if (clientImpl.k) {
                    val enablePendingPurchases = clientImpl.l
                    val pendingSupported = clientImpl.q
                    val libraryVersion = clientImpl.b
                    val bundle = Bundle()
                    bundle.putString("playBillingLibraryVersion", libraryVersion)
                    val prorationMode = flowParams.f
                    if (prorationMode != 0) {
                        bundle.putInt("prorationMode", prorationMode)
                    }
                    if (!TextUtils.isEmpty(flowParams.b)) {
                        bundle.putString("accountId", flowParams.b)
                    }
                    if (!TextUtils.isEmpty(flowParams.e)) {
                        bundle.putString("obfuscatedProfileId", flowParams.e)
                    }
                    if (flowParams.h) {
                        bundle.putBoolean("vr", true)
                    }
                    if (!TextUtils.isEmpty(flowParams.c)) {
                        bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(flowParams.c)))
                    }
                    if (!TextUtils.isEmpty(flowParams.d)) {
                        bundle.putString("oldSkuPurchaseToken", flowParams.d)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null)
                    }
                    // The pending flag is sent only when both l and q are true.
                    if (enablePendingPurchases && pendingSupported) {
                        bundle.putBoolean("enablePendingPurchases", true)
                    }
                    val skuDetailsTokens = ArrayList<String>()
                    val offerIdTokens = ArrayList<String>()
                    val offerIds = ArrayList<String>()
                    val offerTypes = ArrayList<Int>()
                    var hasOfferIdToken = false
                    var hasOfferId = false
                    var hasOfferType = false
                    // Adding one entry per item keeps the three offer lists index-aligned with
                    // skuList; the has-flags decide whether each list is sent at all.
                    for (i in 0 until skuList.size) {
                        val details = skuList[i]
                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                            skuDetailsTokens.add(details.b.optString("skuDetailsToken"))
                        }
                        val originalJson = details.a
                        var offerIdToken = ""
                        try {
                            // The offer token comes from a fresh parse of the raw JSON in a, while
                            // offer_id and offer_type are read from b.
                            offerIdToken = JSONObject(originalJson).optString("offer_id_token")
                        } catch (e: JSONException) {
                            // an unparsable entry keeps an empty token
                        }
                        val offerId = details.b.optString("offer_id")
                        val offerType = details.b.optInt("offer_type")
                        offerIdTokens.add(offerIdToken)
                        hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                        offerIds.add(offerId)
                        hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                        offerTypes.add(offerType)
                        hasOfferType = hasOfferType or (offerType != 0)
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    // Any offer token requires the n capability; without it, n_2.h is reported and
                    // nothing is launched.
                    if (hasOfferIdToken) {
                        if (!clientImpl.n) {
                            (clientImpl.d.t as q_2).a.a(n_2.h, null)
                            return
                        }
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                    }
                    if (hasOfferId) {
                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                    }
                    if (hasOfferType) {
                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                    }
                    val hasPackageName: Boolean
                    // hasPackageName also feeds the API version choice below.
                    if (!TextUtils.isEmpty(firstSku.c())) {
                        bundle.putString("skuPackageName", firstSku.c())
                        hasPackageName = true
                    } else {
                        hasPackageName = false
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null)
                    }
                    // The first item travels in the request itself, so only later items are
                    // listed; three items, for example, give two entries in each list.
                    if (skuList.size > 1) {
                        val additionalSkus = ArrayList<String>(skuList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(skuList.size - 1)
                        for (i in 1 until skuList.size) {
                            additionalSkus.add(skuList[i].sku)
                            additionalSkuTypes.add(skuList[i].type)
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                    // Forwards a proxy package named in the launching activity's intent along with
                    // its installed versionName, or the text "package not found" when the package
                    // manager cannot find it.
                    if (!TextUtils.isEmpty(currentActivity.intent.getStringExtra("PROXY_PACKAGE"))) {
                        val proxyPackage = currentActivity.intent.getStringExtra("PROXY_PACKAGE")
                        bundle.putString("proxyPackage", proxyPackage)
                        try {
                            bundle.putString(
                                "proxyPackageVersion",
                                clientImpl.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            bundle.putString("proxyPackageVersion", "package not found")
                        }
                    }
                    // buy intent API version depends on the features the service supports
                    val apiVersion = if (clientImpl.o && hasPackageName) 15 else if (clientImpl.l) 9 else if (flowParams.h) 7 else 6
                    // Checked in order: o with a package name gives 15, else l gives 9, else h
                    // gives 7, else 6. The request gets a 5000 ms limit.
                    future = clientImpl.e(v_2(clientImpl, apiVersion, firstSku, skuType, flowParams, bundle), 5000L, null)
                } else {
                    future = if (oldSku != null) {
                        clientImpl.e(g_2(clientImpl, flowParams, firstSku), 5000L, null)
                    } else {
                        clientImpl.e(g_2(clientImpl, firstSku, skuType), 5000L, null)
                    }
                }
                try {
                    // Waits up to 5000 ms for the response bundle; a null future throws
                    // NullPointerException here, which the generic handler below catches.
                    val bundle = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                    val responseCode = l5.a_2.d(bundle, "BillingClient")
                    l5.a_2.e(bundle, "BillingClient")
                    // A nonzero response code is wrapped in a new d_2 and passed to clientImpl.d,
                    // which ends the flow without launching anything.
                    if (responseCode != 0) {
                        l5.a_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode)
                        val result = d_2()
                        result.a = responseCode
                        clientImpl.d(result)
                        return
                    }
                    // The PendingIntent from BUY_INTENT is forwarded to ProxyBillingActivity,
                    // which is started from the stored activity.
                    val intent = Intent(currentActivity, ProxyBillingActivity::class.java)
                    intent.putExtra("BUY_INTENT", bundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                    currentActivity.startActivity(intent)
                } catch (e: TimeoutException) {
                    l5.a_2.b(
                        "BillingClient",
                        "Time out while launching billing flow: ; for sku: " + skusDescription + "; try to reconnect"
                    )
                    (clientImpl.d.t as q_2).a.a(n_2.m, null)
                    return
                } catch (e: CancellationException) {
                    l5.a_2.b(
                        "BillingClient",
                        "Time out while launching billing flow: ; for sku: " + skusDescription + "; try to reconnect"
                    )
                    (clientImpl.d.t as q_2).a.a(n_2.m, null)
                    return
                } catch (e: Exception) {
                    l5.a_2.b(
                        "BillingClient",
                        "Exception while launching billing flow: ; for sku: " + skusDescription + "; try to reconnect"
                    )
                    (clientImpl.d.t as q_2).a.a(n_2.l, null)
                    return
                }
            }
        }
    }

    /**
     * Fetches inapp purchases synchronously, blocking the calling thread for up to 5000 ms, and
     * turns every failure into a result with no purchases instead of throwing.
     */
    fun queryPurchases() {
        val purchasesResult = HashSet<Purchase>()
        val clientImpl = requireBillingClient() as BillingClientImpl
        // A client that is not ready, a timeout, a cancellation and any other error each map to a
        // PurchasesResult with its own n_2 value and a null list.
        val result: Purchase.PurchasesResult = if (!clientImpl.isReady()) {
            Purchase.PurchasesResult(n_2.l, null)
        } else if (TextUtils.isEmpty("inapp")) {
            l5.a_2.b("BillingClient", "Please provide a valid SKU type.")
            Purchase.PurchasesResult(n_2.f, null)
        } else {
            val future = clientImpl.e(com.android.billingclient.api.c_2(clientImpl, "inapp"), 5000L, null)
            try {
                future.get(5000L, TimeUnit.MILLISECONDS) as Purchase.PurchasesResult
            } catch (e: TimeoutException) {
                Purchase.PurchasesResult(n_2.m, null)
            } catch (e: CancellationException) {
                Purchase.PurchasesResult(n_2.m, null)
            } catch (e: Exception) {
                Purchase.PurchasesResult(n_2.j, null)
            }
        }
        // A null list adds nothing, so processPurchases then gets an empty set and makes no
        // callbacks.
        if (result.purchasesList != null) {
            purchasesResult.addAll(result.purchasesList!!)
        }
        val purchases = purchasesResult
        processPurchases(purchases)
    }
}
