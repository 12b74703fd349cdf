/*
 * Only raises the fragment's navigationPending flag. The move itself waits until an AdCallback of
 * type 1 sees the flag when the ad closes.
 */
package design

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.selronix.firstcommunioncards.fragment.SelectDesignFragment

/** The reward of the design screen's rewarded ad: the chosen design opens once the ad closes. */
class RewardListener(private val fragment: SelectDesignFragment) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        fragment.navigationPending = true
    }
}
