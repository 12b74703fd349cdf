// Stand-in for Google Play Billing's product builder (see com/android/billingclient/api/BillingClient.kt):
// [t] holds the product id being built.
package e

class s_2(private val kind: Int) {
    @JvmField var t: Any? = null
}
