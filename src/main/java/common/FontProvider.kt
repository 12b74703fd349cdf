/*
 * Reads the font family names lazily from resources and creates each family's typeface at most
 * once.
 */
package common

import android.content.res.Resources
import android.graphics.Typeface
import com.selronix.firstcommunioncards.R

/** The font families a text can take (res/values/arrays.xml), each as a typeface made once. */
class FontProvider(private val resources: Resources) {
    val fonts: List<String> by lazy { resources.getStringArray(R.array.fonts).toList() }
    private val typefaces = HashMap<String, Typeface>()

    /**
     * Cached per family name. The style is added later, when Typeface.create is applied over this
     * NORMAL typeface.
     */
    fun getTypeface(font: String): Typeface = typefaces.getOrPut(font) { Typeface.create(font, Typeface.NORMAL) }
}
