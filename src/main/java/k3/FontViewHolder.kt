/*
 * Holds a font row's view next to the provider and the current font name it was built with. The
 * row's text view is found once, when the holder is made.
 */
package k3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R
import common.FontProvider
import e3.FontItemBinding

/** A row of the font list (FontAdapter.java reads its fields); [container] is marked selected for the text's current font. */
class FontViewHolder(view: View, @JvmField val fontProvider: FontProvider, @JvmField val selectedFont: String) : RecyclerView.ViewHolder(view) {
    @JvmField
    val binding = FontItemBinding(view, view.findViewById(R.id.text_view_font))
    @JvmField
    val container: View = view
}
