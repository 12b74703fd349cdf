/*
 * Robolectric tests of the store dialog that the premium design at row 4 opens, run against
 * StandInPlayStore and StandInAdService. openStore reaches the dialog and waits for its price. buy
 * taps Buy and runs ProxyBillingActivity when the app started it. assertOwned then checks the
 * preference, the dialog and row 4. Each test prepares the store or the ad service before the flow
 * that reads it.
 */
package com.selronix.firstcommunioncards

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.StandInPlayStore
import com.google.android.gms.ads.StandInAdService
import com.selronix.firstcommunioncards.TestApp.currentFragment
import com.selronix.firstcommunioncards.TestApp.destination
import com.selronix.firstcommunioncards.TestApp.item
import com.selronix.firstcommunioncards.TestApp.settle
import com.selronix.firstcommunioncards.TestApp.start
import com.selronix.firstcommunioncards.TestApp.tap
import com.selronix.firstcommunioncards.TestApp.view
import com.selronix.firstcommunioncards.TestApp.waitFor
import com.selronix.firstcommunioncards.fragment.EditorFragment
import com.selronix.firstcommunioncards.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * A getter, so each read looks up StandInPlayStore.of for the application of the running test.
     */
    private val store get() = StandInPlayStore.of(TestApp.context)
    private val fullVersion get() = TestApp.prefs.getBoolean("full_version", false)

    private class Store(val activity: MainActivity, val designs: RecyclerView, val dialog: DialogFragment) {
        fun view(id: Int): View = dialog.dialog!!.findViewById(id)
    }

    /** The store dialog of the first premium design, once the store has answered with the price. */
    private fun openStore(): Store {
        val activity = start()
        tap(activity.view(R.id.button_new_project_gallery))
        val designs = activity.view<RecyclerView>(R.id.recycler_view_designs)
        tap(designs.item(4))
        val dialog = activity.currentFragment().parentFragmentManager.findFragmentByTag("design_store_dialog")
        // The store answers from its own thread: wait for the price, or Buy has nothing to buy yet.
        return Store(activity, designs, dialog as DialogFragment).also { store ->
            waitFor { (store.view(R.id.text_view_price_store) as TextView).text.isNotEmpty() }
        }
    }

    /** Buy; the store's buy screen (the stand-in's ProxyBillingActivity) runs if the store opened it. */
    private fun buy(store: Store) {
        tap(store.view(R.id.button_buy_store))
        // nextStartedActivity takes the intent off Robolectric's queue; it is null when Buy
        // started no activity, and then nothing more runs.
        shadowOf(store.activity).nextStartedActivity?.let {
            assertEquals(ProxyBillingActivity::class.java.name, it.component!!.className)
            // Creating the activity runs its onCreate, which ends the buy through
            // StandInPlayStore.completeBuy; settle then runs the main-thread work that follows.
            Robolectric.buildActivity(ProxyBillingActivity::class.java, it).setup()
            settle()
        }
    }

    private fun assertOwned(store: Store) {
        assertTrue(fullVersion)
        assertFalse(store.dialog.isAdded)
        assertEquals(View.GONE, store.designs.item(4).findViewById<View>(R.id.image_view_premium_icon_design).visibility)
        // Tapping row 4 again must now lead straight to the editor instead of the dialog.
        tap(store.designs.item(4))
        assertEquals(R.id.editorFragment, store.activity.destination())
    }

    @Test
    fun theStoreShowsThePriceAndAnUnpaidBuyLeavesTheDesignLocked() {
        val store = openStore()
        assertEquals("€2.99", (store.view(R.id.text_view_price_store) as TextView).text)
        buy(store)
        // No payment was accepted, so completeBuy ends the flow cancelled: nothing is owned, the
        // dialog stays open and row 4 keeps its badge.
        assertFalse(fullVersion)
        assertTrue(store.dialog.dialog!!.isShowing)
        assertEquals(View.VISIBLE, store.designs.item(4).findViewById<View>(R.id.image_view_premium_icon_design).visibility)
    }

    @Test
    fun aPaidPurchaseOwnsTheFullVersion() {
        // This must come before buy: completeBuy takes and clears the accepted payment and adds a
        // purchase with purchaseState 0, not yet acknowledged.
        store.acceptNextPayment()
        val store = openStore()
        buy(store)
        assertOwned(store)
    }

    @Test
    fun anItemAlreadyOwnedIsFoundByQueryingThePurchases() {
        // The purchase is owned and acknowledged before the dialog opens, and no payment is
        // accepted, so the full version can only come from the store's purchase list.
        store.addOwnedPurchase()
        val store = openStore()
        buy(store)
        assertOwned(store)
    }

    @Test
    fun aPendingPurchaseDoesNotOwnTheFullVersion() {
        // PENDING is purchaseState 4: the buy returns a purchase, yet the full version stays
        // unowned and a toast tells the user.
        store.acceptNextPayment(StandInPlayStore.PENDING)
        val store = openStore()
        buy(store)
        assertFalse(fullVersion)
        assertEquals(TestApp.context.getString(R.string.store_dialog_pending), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWatchedAdOpensThePremiumDesignInTheEditor() {
        val store = openStore()
        // Clears earlier lines so the Ads tag holds only this ad's events.
        ShadowLog.clear()
        tap(store.view(R.id.button_watch_ad_store))
        // "shown" is logged at once and "dismissed" on a later main-thread turn, which tap's
        // settle runs.
        assertEquals(listOf("shown", "dismissed"), ShadowLog.getLogsForTag("Ads").map { it.msg })
        assertEquals(R.id.editorFragment, store.activity.destination())
        val editor = store.activity.currentFragment() as EditorFragment
        assertEquals(R.drawable.viewmodel_premiumcrosses_01, editor.templateViewModel.frame!!.drawableId)
        assertFalse(fullVersion)
    }

    @Test
    fun anAdThatFailsToLoadSaysSoAndStaysOnTheDesigns() {
        val store = openStore()
        StandInAdService.failLoads = true
        // failLoads lives on an object and not on the test, so finally sets it back even when the
        // tap throws.
        try {
            tap(store.view(R.id.button_watch_ad_store))
        } finally {
            StandInAdService.failLoads = false
        }
        assertEquals(TestApp.context.getString(R.string.dialog_loading_failed_to_load), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.selectDesignFragment, store.activity.destination())
        assertNull(ShadowLog.getLogsForTag("Ads").firstOrNull { it.msg == "shown" })
    }
}
