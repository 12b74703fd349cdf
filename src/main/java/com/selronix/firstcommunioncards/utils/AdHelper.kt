/*
 * Wraps the Mobile Ads loaders so callers pass two lambdas instead of callback objects. Each load
 * builds a fresh AdRequest and forwards either the loaded ad or the load error. The helper also
 * keeps the loading dialog it shows, so a caller can dismiss it once an ad has arrived or failed.
 */
package com.selronix.firstcommunioncards.utils

import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.ui.MainActivity

/** Loads the app's full-screen ads and shows a loading dialog while the user waits for one. */
class AdHelper(private val activity: MainActivity) {
    /**
     * Holds only the latest dialog; each showLoadingDialog replaces the reference.
     */
    var loadingDialog: AlertDialog? = null

    fun loadInterstitialAd(onLoaded: (InterstitialAd) -> Unit, onFailed: (LoadAdError) -> Unit) {
        // Loading is asynchronous: this returns at once, and one of the two callbacks runs later.
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)
                override fun onAdFailedToLoad(error: LoadAdError) = onFailed(error)
            })
    }

    fun loadRewardedAd(onLoaded: (RewardedAd) -> Unit, onFailed: (LoadAdError) -> Unit) {
        RewardedAd.load(activity, REWARDED_AD_UNIT, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) = onLoaded(ad)
                override fun onAdFailedToLoad(error: LoadAdError) = onFailed(error)
            })
    }

    fun showLoadingDialog() {
        // Not cancelable, so back presses and outside taps leave it up until code dismisses it.
        loadingDialog = AlertDialog.Builder(activity).setView(R.layout.dialog_loading).setCancelable(false).show()
    }

    companion object {
        const val INTERSTITIAL_AD_UNIT = "interstitial_design"
        const val REWARDED_AD_UNIT = "rewarded_premium_design"
    }
}
