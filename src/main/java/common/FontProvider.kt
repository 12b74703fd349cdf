package common

import android.content.res.Resources

/** The fonts a text can take. */
class FontProvider(private val resources: Resources)
