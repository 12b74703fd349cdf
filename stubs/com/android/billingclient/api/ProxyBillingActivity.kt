// Stand-in for Google Play Billing's ProxyBillingActivity (see BillingClient.kt): it stands for the store's
// buy screen and ends the buy flow that the client began: cancelled, unless a test paid for it.
package com.android.billingclient.api

import android.app.Activity
import android.os.Bundle

class ProxyBillingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows no purchase screen, unlike Play Billing's; it ends the flow at once.
        StandInPlayStore.of(this).completeBuy()
        finish()
    }
}
