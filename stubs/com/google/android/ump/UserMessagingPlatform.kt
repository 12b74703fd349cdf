// Stand-in for Google's User Messaging Platform (consent) SDK, not served here: only the members the app
// calls. The stand-in has no consent form to show: consent is not required, so ads may be requested.
package com.google.android.ump

import android.content.Context

class ConsentInformation internal constructor() {
    fun canRequestAds(): Boolean = true
}

object UserMessagingPlatform {
    private val information = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information
}
