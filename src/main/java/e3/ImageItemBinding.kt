package e3

import android.view.View

/**
 * View binding of the two-image item layouts (item_design, item_sticker): the root and the two images,
 * in the order each adapter passes them.
 */
class ImageItemBinding(val root: View, @JvmField val firstImage: View, @JvmField val secondImage: View)
