/*
 * Keeps a single ConsentManager per process, which gives access to the consent information of the
 * User Messaging Platform.
 */
package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's one hold on the user's consent to ads. */
class ConsentManager private constructor(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        // Double-checked: the second null check under the lock stops two threads from making two
        // instances. Using the application context keeps the single instance from holding an
        // activity.
        fun getInstance(context: Context): ConsentManager = instance ?: synchronized(this) {
            instance ?: ConsentManager(context.applicationContext).also { instance = it }
        }
    }
}
