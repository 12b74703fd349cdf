/*
 * Sends one screen_view event, with the same name given as both the screen_name and the
 * screen_class parameter.
 */
package tracking

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent

/** Logs that the screen [screenName] is shown. */
fun FirebaseAnalytics.logScreenView(screenName: String) {
    logEvent("screen_view") {
        param("screen_name", screenName)
        param("screen_class", screenName)
    }
}
