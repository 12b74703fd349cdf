// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls. A plain
// stand-in of the ad service: a load answers through its callback on the main thread, and a shown ad
// reports shown, then (rewarded ads) its reward, then dismissed, each also to android.util.Log under the
// tag "Ads". A test may make loads fail.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

/** The stand-in's ad service. */
object StandInAdService {
    /** Set by a test: every load then fails with "no fill". */
    @JvmStatic
    var failLoads = false
    private val main = Handler(Looper.getMainLooper())

    fun <AdT> load(context: Context, adUnitId: String, callback: AdLoadCallback<AdT>, ad: () -> AdT) {
        main.post {
            if (failLoads) callback.onAdFailedToLoad(LoadAdError(3, "No ad to show for $adUnitId."))
            else callback.onAdLoaded(ad())
        }
    }

    fun show(activity: Activity, callback: FullScreenContentCallback?, duringAd: () -> Unit) {
        Log.i("Ads", "shown")
        callback?.onAdShowedFullScreenContent()
        duringAd()
        // The ad is dismissed on the next main-thread turn without anyone closing it, where the
        // SDK's full-screen ad stays until the user closes it.
        main.post {
            Log.i("Ads", "dismissed")
            callback?.onAdDismissedFullScreenContent()
        }
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}
