/*
 * Connects to Play Billing when its view is made and shows the full version's price once the store
 * reports it. On a completed purchase it records the full version in the default preferences. The
 * BillingRepository acts as both the purchase listener and the connection listener. Its first
 * callback delivers the product details; its second delivers the numeric answer that onStoreAnswer
 * reads. The ad button leaves billing aside and hands over to the navigation's primary fragment.
 */
package com.selronix.firstcommunioncards.dialog.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.utils.BillingRepository
import com.selronix.firstcommunioncards.utils.showMessage
import extensions.setOnClick
import listener.AdDismissedListener

/**
 * Offered for a premium design: buy the full version (its price comes from the store), or watch an ad to
 * use this design.
 */
class DesignStoreDialog : DialogFragment() {
    /**
     * Null until the repository reports the details; the buy button passes whatever is held at the
     * moment of the tap.
     */
    private var skuDetails: SkuDetails? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_design_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val price = view.findViewById<TextView>(R.id.text_view_price_store)
        val repository = BillingRepository(requireContext(), { details ->
            skuDetails = details
            price.text = details.price
        }, ::onStoreAnswer, true)
        // The activity and the client are set on the repository before startConnection, the call
        // that starts its connection callbacks.
        repository.activity = requireActivity()
        // The same repository object is the purchase listener here and the connection listener
        // below; pending purchases must be enabled before build.
        repository.billingClient =
            BillingClient.newBuilder(requireContext()).setListener(repository).enablePendingPurchases().build()
        repository.billingClient.startConnection(repository)

        view.findViewById<View>(R.id.button_buy_store).setOnClick { repository.launchBillingFlow(skuDetails) }
        view.findViewById<View>(R.id.button_watch_ad_store).setOnClick {
            // The dialog closes first. Then the primary navigation fragment is asked to load the
            // rewarded ad; if that fragment does not implement AdDismissedListener, nothing is
            // loaded.
            dismiss()
            (parentFragmentManager.primaryNavigationFragment as? AdDismissedListener)?.loadRewardedAd()
        }
    }

    /** What the store's answer means: 2 the full version is owned, 4 its purchase is pending, 0 it failed. */
    private fun onStoreAnswer(code: Int) {
        // Any code other than 2 or 4 is treated as a failure.
        when (code) {
            2 -> {
                // apply writes to disk in the background, but reads of the preferences in this
                // process see true at once.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putBoolean(getString(R.string.preference_fullVersion), true).apply()
                // New item holders read the flag again, so the premium badges go.
                requireActivity().findViewById<RecyclerView?>(R.id.recycler_view_designs)?.let { it.adapter = it.adapter }
                dismiss()
            }
            4 -> showMessage(activity, getString(R.string.store_dialog_pending))
            else -> showMessage(activity, getString(R.string.store_dialog_failed))
        }
    }
}
