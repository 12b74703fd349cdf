/*
 * Bridges full-screen ad events to SelectDesignFragment through its shared navigationPending flag,
 * which RewardListener sets and this callback reads and clears.
 */
package design

import com.google.android.gms.ads.FullScreenContentCallback
import com.selronix.firstcommunioncards.fragment.SelectDesignFragment

/**
 * Full-screen events of the design screen's ads. Type 0 is the interstitial, which always leads on
 * when it closes; type 1 is the rewarded ad, which leads on only once its reward was earned.
 */
class AdCallback(private val fragment: SelectDesignFragment, private val type: Int) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // The flag is cleared before onAdDismissed runs, so a later close with no new reward does
        // not move on again.
        if (type == 0 || fragment.navigationPending) {
            fragment.navigationPending = false
            fragment.onAdDismissed()
        }
    }
}
