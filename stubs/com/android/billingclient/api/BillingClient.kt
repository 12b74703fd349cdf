// Stand-in for Google Play Billing's client (not served here): the classes and members that
// BillingRepository.kt and the store dialog call, spelled as they spell them. It talks to
// StandInPlayStore instead of the Play service, and answers unpaid unless a test's own call says otherwise.
package com.android.billingclient.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import k2.b_2
import k2.d_2
import k2.f_2
import k2.q_2
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class BillingClient {
    abstract fun startConnection(listener: b_2)

    class Builder internal constructor(private val context: Context) {
        private var listener: f_2? = null
        private var pendingPurchases = false

        fun setListener(listener: f_2) = apply { this.listener = listener }

        fun enablePendingPurchases() = apply { pendingPurchases = true }

        // Builds without enablePendingPurchases and throws NullPointerException when no listener
        // is set, where Play Billing's build throws IllegalArgumentException in both cases.
        fun build(): BillingClient = BillingClientImpl(context, listener!!, pendingPurchases)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

/** Where the client's purchase updates go: [t] holds the app's listener. */
class PurchaseUpdates internal constructor(@JvmField val t: Any)

class BillingClientImpl internal constructor(context: Context, listener: f_2, pendingPurchases: Boolean) : BillingClient() {
    @JvmField val b = "stand-in"
    @JvmField val d = PurchaseUpdates(q_2(listener))
    @JvmField val e: Context = context.applicationContext

    // What the store's service supports: everything the one in-app product needs.
    @JvmField val h = false
    @JvmField val i = false
    @JvmField val k = true
    @JvmField val l = pendingPurchases
    @JvmField val n = false
    @JvmField val o = true
    @JvmField val p = false
    @JvmField val q = true

    internal val store = StandInPlayStore.of(e)
    internal val main = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private var ready = false

    /**
     * Always reports the connection as made, on a later main-thread turn, where Play Billing binds
     * to the Play service and may report a failure.
     */
    override fun startConnection(listener: b_2) {
        main.post {
            ready = true
            listener.c(d_2(0))
        }
    }

    fun isReady() = ready

    /** The connection's state as a result. */
    fun b(): d_2 = if (ready) d_2(0) else d_2(-1)

    /** Reports a buy flow's result to the app, with the purchases the store holds. */
    fun d(result: d_2) {
        (d.t as q_2).a.a(result, store.purchases())
    }

    /** Runs [callable] on the client's thread; [onTimeout] runs if it has not finished in time. */
    fun e(callable: Callable<*>, timeoutMillis: Long, onTimeout: Runnable?): Future<*> {
        val future = executor.submit(callable)
        if (onTimeout != null) {
            main.postDelayed({ if (!future.isDone && future.cancel(true)) onTimeout.run() }, timeoutMillis)
        }
        return future
    }
}

/** The query of the purchases of [skuType] that the store holds. */
class c_2(private val client: BillingClientImpl, private val skuType: String) : Callable<Purchase.PurchasesResult> {
    override fun call() = Purchase.PurchasesResult(d_2(0), client.store.purchases())
}
