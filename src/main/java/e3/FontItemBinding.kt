package e3

import android.view.View

/** View binding of item_font.xml: the row and its text. */
class FontItemBinding(val root: View, @JvmField val textView: View)
