package listener

/** What the design screen does around its ads. */
interface AdDismissedListener {
    /** A full-screen ad has closed and the screen may move on. */
    fun onAdDismissed()

    /** The user asked to watch a rewarded ad. */
    fun loadRewardedAd()
}
